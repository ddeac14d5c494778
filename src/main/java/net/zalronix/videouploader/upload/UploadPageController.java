/*
 * Runs the single-video upload page in the upload fragment, which is cast to UploadView. A video
 * URI comes from the EXTRA_STREAM extra or from an UploadTarget event. loadVideoInfo caches the
 * video's name, size, MIME type and duration, then either validates and loads accounts, starts
 * VideoLimitsTask, or reports that the user is not logged in. Upload and queue actions build an
 * UploadItem from those cached fields. Upload also requests publish_actions with code 1002, and
 * handlePermissions answers that request and closes the page.
 */
package net.zalronix.videouploader.upload;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.facebook.Session;
import com.google.inject.Inject;

import java.util.Arrays;
import java.util.List;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.events.AnalyticsEvent;
import net.zalronix.videouploader.events.ArgsHolder;
import net.zalronix.videouploader.events.BaseHolder;
import net.zalronix.videouploader.events.DoneAction;
import net.zalronix.videouploader.events.ExtendedAction;
import net.zalronix.videouploader.events.FlagHolder;
import net.zalronix.videouploader.events.PendingAction;
import net.zalronix.videouploader.events.ProcessVideoEvent;
import net.zalronix.videouploader.events.RequestArgs;
import net.zalronix.videouploader.events.UploadTarget;
import net.zalronix.videouploader.views.UploadView;
import net.zalronix.videouploader.model.UploadItem;
import net.zalronix.videouploader.services.AccountLoader;
import net.zalronix.videouploader.services.ActivityExtras;
import net.zalronix.videouploader.services.NetworkChecker;
import net.zalronix.videouploader.services.SessionStore;
import net.zalronix.videouploader.services.VideoRepository;

import roboguice.activity.event.OnResumeEvent;
import roboguice.event.EventManager;
import roboguice.event.Observes;
import roboguice.inject.ContextSingleton;
import roboguice.inject.InjectFragment;

@ContextSingleton
public final class UploadPageController {

	/**
	 * loadVideoInfo reads the cursor by index in this order, so 0 is the name, 1 the size, 2 the
	 * MIME type and 4 the duration.
	 */
	private static final String[] QUERY_COLUMNS = {
		MediaStore.Video.Media.DISPLAY_NAME,
		MediaStore.Video.Media.SIZE,
		MediaStore.Video.Media.MIME_TYPE,
		MediaStore.Video.Media.DESCRIPTION,
		MediaStore.Video.Media.DURATION
	};

	@Inject
	private ContentResolver contentResolver;

	private String displayName;
	private long duration;

	@Inject
	private EventManager eventManager;

	private long fileSize;

	@InjectFragment(R.id.uploadFragment)
	private Fragment fragment;

	@Inject
	private ActivityExtras extrasService;

	private String mimeType;

	@Inject
	private NetworkChecker networkService;

	/**
	 * Built by handleProcessVideo and enqueued in handlePermissions once code 1002 is granted;
	 * both branches for that code reset it to null.
	 */
	private UploadItem pendingVideo;

	@Inject
	private Resources resources;

	@Inject
	SessionStore sessionService;

	@Inject
	AccountLoader userInfoService;

	@Inject
	private VideoRepository videoService;

	/**
	 * Null means no video is chosen. On that basis, the login and logout handlers show
	 * select_video rather than not_logged_in.
	 */
	private Uri videoUri;

	public final UploadView getUploadView() {
		return (UploadView) fragment;
	}

	public final void onActivityReady(@Observes PendingAction readyEvent) {
		Session session = Session.getActiveSession();
		// A missing or closed session only sets the message here; the extra is still read and the
		// video still loaded below.
		if (session == null || session.isClosed()) {
			((UploadView) fragment).setProgressState(false, R.string.not_logged_in);
		}

		if (!extrasService.hasExtra(Intent.EXTRA_STREAM)) {
			showError(R.string.select_video);
		} else {
			videoUri = (Uri) extrasService.getExtra(Intent.EXTRA_STREAM);
			loadVideoInfo();
		}
	}

	public final void onActivityResumed(@Observes OnResumeEvent resumeEvent) {
		boolean enabled = networkService.isNetworkAvailable();
		((UploadView) fragment).setProgressVisible(enabled);
	}

	public final void handleOnLogin(@Observes FlagHolder loginEvent) {
		// Limits are fetched only when the flag is enabled and a video is present. Otherwise a
		// present video gives not_logged_in, and a missing one gives select_video whatever the
		// flag says.
		if (loginEvent.isEnabled() && videoUri != null) {
			new VideoLimitsTask(this).execute();
		} else {
			showError(videoUri != null ? R.string.not_logged_in : R.string.select_video);
		}
	}

	public final void handleOnLogoutComplete(@Observes BaseHolder logoutEvent) {
		showError(videoUri != null ? R.string.not_logged_in : R.string.select_video);
	}

	public final void handleProcessVideo(@Observes ProcessVideoEvent processEvent) {
		((UploadView) fragment).showResult(new AnalyticsEvent("UI", "Click", "Upload", (int) fileSize));
		// The item is added to the repository now and kept for handlePermissions, which enqueues
		// it once request 1002 is granted.
		pendingVideo = buildVideoItem(processEvent);
		((UploadView) fragment).showResult(new RequestArgs(1002, "publish_actions"));
	}

	public final void handleQueueVideo(@Observes ExtendedAction queueEvent) {
		((UploadView) fragment).showResult(new AnalyticsEvent("UI", "Click", "Queue"));
		// The ExtendedAction is passed in as a ProcessVideoEvent. The item is added to the
		// repository, but the returned item is not kept, unlike in handleProcessVideo.
		buildVideoItem(queueEvent);
		((UploadView) fragment).showResult(new DoneAction());
		((UploadView) fragment).showToast(R.string.queueing_toast);
		videoUri = null;
		((UploadView) fragment).close();
	}

	public final void handleDisplayUpload(@Observes UploadTarget uploadEvent) {
		videoUri = uploadEvent.getUri();
		loadVideoInfo();
		uploadEvent.markUploaded();
	}

	public final void handlePermissions(@Observes ArgsHolder permissionEvent) {
		// Code 1001 reloads the accounts from scratch; code 1002 finishes the upload begun by
		// handleProcessVideo.
		if (permissionEvent.getRequestCode() == 1001) {
			new LoadAccountsTask(this, true).execute();
		} else if (permissionEvent.getRequestCode() == 1002) {
			// A granted permission enqueues the item now. Otherwise DoneAction and the queued toast are
			// shown. Both paths clear state and close.
			if (permissionEvent.isGranted()) {
				videoService.enqueue(new UploadItem[] { pendingVideo });
				((UploadView) fragment).showToast(R.string.uploading_toast);
			} else {
				((UploadView) fragment).showResult(new DoneAction());
				((UploadView) fragment).showToast(R.string.queueing_toast);
			}
			videoUri = null;
			pendingVideo = null;
			((UploadView) fragment).close();
		}
	}

	private void showError(int error) {
		((UploadView) fragment).setProgressState(false, error);
		((UploadView) fragment).setEnabled(false);
	}

	private UploadItem buildVideoItem(ProcessVideoEvent processEvent) {
		return videoService.addItem(videoUri, displayName, mimeType, fileSize, processEvent.getProfileId(),
				processEvent.getProfileType(), processEvent.getTitle(), processEvent.getDescription(),
				sessionService.getPrivacy(), sessionService.getCustomPrivacy());
	}

	private void loadVideoInfo() {
		Session session = Session.getActiveSession();
		boolean authenticated = session != null && session.isOpened();
		boolean loadLimits = sessionService.shouldRetrieveLimits();

		Cursor videoCursor = contentResolver.query(videoUri, QUERY_COLUMNS, null, null, null);
		// moveToFirst is false for an empty result, so a URI with no row takes the error branch
		// just as a null cursor does.
		if (videoCursor != null && videoCursor.moveToFirst()) {
			displayName = videoCursor.getString(0);
			// Intent extras override the title and description that are shown. Without them, the
			// title falls back to the file name and the description to an empty string.
			String videoTitle = extrasService.hasExtra("videoTitle")
					? extrasService.getStringExtra("videoTitle")
					: displayName;
			fileSize = videoCursor.getLong(1);
			mimeType = videoCursor.getString(2);
			String videoDescription = extrasService.hasExtra("videoDescription")
					? extrasService.getStringExtra("videoDescription")
					: "";
			duration = videoCursor.getLong(4);
			videoCursor.close();

			((UploadView) fragment).showMessage(videoTitle, videoDescription);
		} else {
			if (videoCursor != null)
				videoCursor.close();
			((UploadView) fragment).showResult(new AnalyticsEvent("Error", "Finding Video"));
			((UploadView) fragment).showToast(R.string.error_loading_video);
			((UploadView) fragment).close();
			return;
		}

		if (authenticated && !loadLimits) {
			// Validation runs synchronously and comes first; the account load starts even when a
			// limits dialog is shown.
			validateVideo();
			new LoadAccountsTask(this).execute();
		} else if (authenticated) {
			new VideoLimitsTask(this).execute();
		} else {
			showError(R.string.not_logged_in);
		}
	}

	final void validateVideo() {
		// Checks stop at the first failure, in the order length, size, file type, and set
		// analyticsId to 1, 2 or 3.
		int messageId = 0;
		int analyticsId = 0;

		// The duration is in milliseconds and is compared in whole seconds. Example: 90500 ms
		// becomes 90, which fails only if 90 exceeds getMaxLength.
		if ((duration / 1000L) > sessionService.getMaxLength()) {
			messageId = R.string.error_max_length;
			analyticsId = 1;
		} else if (fileSize > sessionService.getMaxSize()) {
			messageId = R.string.error_max_size;
			analyticsId = 2;
		} else {
			boolean validExtension = false;

			if (displayName != null) {
				List<String> extensions = Arrays.asList(resources.getStringArray(R.array.extension_array));
				int dotIndex = displayName.lastIndexOf(".");
				// The extension is the text after the last dot and must match an array entry case
				// for case, so clip.mp4 checks mp4. A name like .mp4, whose only dot comes first,
				// is rejected.
				validExtension = dotIndex != 0 && extensions.contains(displayName.substring(dotIndex + 1));
			}

			if (!validExtension) {
				messageId = R.string.error_file_type;
				analyticsId = 3;
			}
		}

		// Resource ids are positive, so a nonzero messageId marks a failed check; when every check
		// passes, nothing is shown.
		if (messageId > 0) {
			((UploadView) fragment).showResult(new AnalyticsEvent("Error", "Limits",
					Integer.toString(analyticsId)));
			((UploadView) fragment).showDialog(messageId, R.string.error_cannot_add,
					new CancelLimitsListener(this));
		}
	}

}
