/*
 * Controls the upload-queue fragment, which is cast to VideoListView. Resume and DoneAction events
 * reload the queue, login and logout recompute button state, and ItemHolder events remove one item
 * or clear the whole queue. Starting work goes through a publish_actions request. Once the
 * permission is granted, handlePermissions sends code 2001 to upload the whole queue and code 2002
 * to submit the one video kept in pendingVideo.
 */
package net.zalronix.videouploader.upload;

import android.support.v4.app.Fragment;

import com.facebook.Session;
import com.google.inject.Inject;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.events.ArgsHolder;
import net.zalronix.videouploader.events.BaseHolder;
import net.zalronix.videouploader.events.DoneAction;
import net.zalronix.videouploader.events.FlagHolder;
import net.zalronix.videouploader.events.ItemHolder;
import net.zalronix.videouploader.events.ProcessVideoEvent;
import net.zalronix.videouploader.events.RequestArgs;
import net.zalronix.videouploader.events.ReadyAction;
import net.zalronix.videouploader.views.VideoListView;
import net.zalronix.videouploader.model.UploadItem;
import net.zalronix.videouploader.services.ActivityLifecycleDispatcher;
import net.zalronix.videouploader.services.NetworkChecker;
import net.zalronix.videouploader.services.VideoRepository;

import roboguice.activity.event.OnResumeEvent;
import roboguice.event.Observes;
import roboguice.inject.ContextSingleton;
import roboguice.inject.InjectFragment;

@ContextSingleton
public final class UploadController {

	@InjectFragment(R.id.queueFragment)
	private Fragment queueFragment;

	@Inject
	private NetworkChecker networkActivityService;

	@Inject
	private ActivityLifecycleDispatcher progressEvents;

	@Inject
	VideoRepository videoService;

	/**
	 * Set by onProcessVideo before its 2002 request and cleared by QueueSubmitTask on success. A
	 * denied request leaves it set until the next onProcessVideo replaces it.
	 */
	UploadItem pendingVideo;

	public final VideoListView getUploadQueueView() {
		return (VideoListView) queueFragment;
	}

	public final void onLoadQueue(@Observes DoneAction loadEvent) {
		new RefreshQueueTask(this).execute();
	}

	public final void onActivityResumed(@Observes OnResumeEvent resumeEvent) {
		new RefreshQueueTask(this).execute();
	}

	public final void onLogin(@Observes FlagHolder loginEvent) {
		if (loginEvent.isEnabled()) {
			refreshState();
		}
	}

	public final void onLogout(@Observes BaseHolder logoutEvent) {
		refreshState();
	}

	public final void onProcessQueue(@Observes ReadyAction processEvent) {
		getUploadQueueView().showResult(new RequestArgs(2001, "publish_actions"));
	}

	public final void onClearQueue(@Observes ItemHolder deleteEvent) {
		UploadItem upload = deleteEvent.item;
		// A null item means clear everything, which is done in the background. A non-null item is
		// removed by id right here, on the calling thread.
		if (upload == null) {
			new ClearQueueTask(this).execute();
		} else {
			videoService.remove(upload.getId());
			getUploadQueueView().showResult(new DoneAction());
		}
	}

	public final void onProcessVideo(@Observes ProcessVideoEvent submitEvent) {
		pendingVideo = submitEvent.getItem();
		getUploadQueueView().showResult(new RequestArgs(2002, "publish_actions"));
	}

	final void refreshState() {
		Session session = Session.getActiveSession();
		// Buttons are enabled only with a network, an open session and no upload running.
		boolean enabled = networkActivityService.isNetworkAvailable() && session != null && session.isOpened()
				&& !progressEvents.isUploading();
		// isUploading is also passed separately from the combined flag. Example: with the network
		// up, the session open and an upload running, enabled is false and uploading is true.
		getUploadQueueView().setButtonsEnabled(enabled, progressEvents.isUploading());
	}

	final void handlePermissions(@Observes ArgsHolder permissionEvent) {
		// Unless granted, the user is asked to confirm, and accepting repeats the request with
		// the same code.
		if (!permissionEvent.isGranted()) {
			getUploadQueueView().showConfirmDialog(
					R.string.upload_permission_title, R.string.upload_permission,
					new PublishClickListener(this, permissionEvent), new CancelClickListener(this));
		} else if (permissionEvent.getRequestCode() == 2001) {
			// Code 2001 comes from onProcessQueue and submits the whole queue.
			new UploadTask(this).execute();
		} else if (permissionEvent.getRequestCode() == 2002) {
			// Code 2002 comes from onProcessVideo and submits pendingVideo alone; a granted event
			// with any other code does nothing here.
			new QueueSubmitTask(this).execute();
		}
	}

}
