/*
 * Background service that uploads one video per intent to the Facebook Graph video endpoint as a
 * multipart POST. The intent carries the video URI, metadata, access token and privacy choice, and
 * queue bookkeeping goes through VideoRepository. Success posts a notification linking to the new
 * video; failure posts one that opens GalleryActivity and may requeue the video. progressEvents is
 * handed to the multipart entity, while progressListener, progressUpdater and handler together
 * refresh the ongoing progress notification with id 1. Failure notifications use id 2, and success
 * notifications use a hash of the video URL.
 */
package net.zalronix.videouploader;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;

import com.facebook.Settings;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.google.inject.Inject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import net.zalronix.videouploader.events.AnalyticsEvent;
import net.zalronix.videouploader.model.AudienceSelection;
import net.zalronix.videouploader.model.FormPart;
import net.zalronix.videouploader.model.MultipartUploadEntity;
import net.zalronix.videouploader.services.ActivityLifecycleDispatcher;
import net.zalronix.videouploader.services.AnalyticsTracker;
import net.zalronix.videouploader.services.LifecycleListener;
import net.zalronix.videouploader.services.NetworkChecker;
import net.zalronix.videouploader.services.SessionStore;
import net.zalronix.videouploader.services.VideoRepository;
import net.zalronix.videouploader.util.ArrayUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.service.RoboIntentService;

public class UploaderService extends RoboIntentService {

	// Data Members =======================================================

	@Inject
	AnalyticsTracker analyticsTracker;

	@Inject
	VideoRepository videoService;

	@Inject
	SessionStore session;

	@Inject
	NetworkChecker networkActivityService;

	@Inject
	ActivityLifecycleDispatcher progressEvents;

	@Inject
	NotificationManager notificationManager;

	/**
	 * The handler is created when the service object is constructed, on the main thread, so
	 * postDelayed callbacks run there rather than on the intent worker thread.
	 */
	final Handler handler = new Handler();

	/**
	 * progressIcon and progressPercent drive showProgressNotification. cancelled is set through
	 * markCancelled and cleared at the start of each intent.
	 */
	int progressIcon = 0;
	int progressPercent = 0;
	boolean cancelled = false;

	/**
	 * showProgressNotification posts this runnable again 500 ms after each call;
	 * cancelProgressNotification removes it from handler to end that cycle.
	 */
	Runnable progressUpdater = new UploadRunnable(this);

	// Creation and Cleanup ===============================================

	public UploaderService() {
		// Name given to the IntentService worker thread.
		super("Video to Facebook");
	}

	// Service Operations =================================================

	@Override
	protected void onHandleIntent(Intent intent) {
		// The same service instance can handle several queued intents in turn, so a flag left over
		// from an earlier cancelled upload would make a later protocol error look like a
		// cancellation.
		cancelled = false;
		eventManager.fire(new AnalyticsEvent("Upload Service", "Launched"));

		// A queueId of 0 means the video has no queue entry yet; showFailureNotification adds one
		// when the upload fails, so the video is not lost.
		final long queueId = intent.getLongExtra("queueId", 0L);
		final String accessToken = intent.getStringExtra("accessToken");
		final Uri selectedVideo = Uri.parse(intent.getStringExtra("videoUri"));
		// videoFileName and videoSize are fields rather than locals because
		// showFailureNotification reads them when it adds the video to the queue.
		videoFileName = intent.getStringExtra("videoFileName");
		final String mimeType = intent.getStringExtra("mimeType");
		videoSize = intent.getLongExtra("videoSize", 0L);
		final String profileId = intent.getStringExtra("videoProfileId");
		final int profileType = intent.getIntExtra("videoProfileType", 0);
		final String title = intent.getStringExtra("videoTitle");
		final String description = intent.getStringExtra("videoDescription");
		final String privacy = intent.getStringExtra("videoPrivacy");
		final AudienceSelection customPrivacy = (AudienceSelection) intent.getSerializableExtra("videoCustomPrivacy");

		// Check connectivity status
		if (networkActivityService.isNetworkAvailable()) {
			// The listener is registered before uploadStarted and removed at the end of this
			// branch, after success or any caught failure.
			progressEvents.addListener(progressListener);
			videoService.markInProgress(queueId);

			// Upload

			// Every outcome below ends in uploadFinished, either directly or through
			// showFailureNotification.
			progressEvents.uploadStarted();

			final HttpClient httpclient = new DefaultHttpClient();
			final String postUrl = String.format("https://graph-video.%s/%s/videos", Settings.getFacebookDomain(), profileId);
			final HttpPost httppost = new HttpPost(postUrl);

			// Set by the catch blocks that should end in the generic failure notification; the
			// auth-failure and cancel paths finish on their own.
			boolean failed = false;

			try {
				// Build the form content
				final String boundary = Long.toHexString(Calendar.getInstance().getTimeInMillis());
				// openInputStream can throw FileNotFoundException, an IOException, which leads to
				// the generic failure path. The form carries the token, title, description and
				// privacy JSON alongside the video stream of videoSize bytes.
				final MultipartUploadEntity entity = new MultipartUploadEntity(getContentResolver().openInputStream(selectedVideo),
						videoSize, boundary, mimeType, videoFileName, progressEvents, new FormPart("access_token", accessToken),
						new FormPart("title", title), new FormPart("description", description),
						new FormPart("privacy", buildPrivacyJson(privacy, customPrivacy).toString()));

				// Example: a time of 1000000000000 ms gives the boundary e8d4a51000. The header
				// must carry the same boundary the entity was given, and that string must not
				// occur inside any part's content.
				httppost.setHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
				httppost.setEntity(entity);

				// Execute the request
				final HttpResponse response = httpclient.execute(httppost);
				final String responseString = ArrayUtils.readStream(response.getEntity().getContent());
				// Util.parseJson throws FacebookError when the Graph response reports an error,
				// and that exception is handled below, so the code after this line runs only for a
				// successful response.
				final JSONObject responseData = Util.parseJson(responseString);

				// The cast keeps only the low 32 bits, so sizes of 2^31 bytes or more are reported
				// truncated.
				eventManager.fire(new AnalyticsEvent("Upload", "Size", (int) videoSize));
				eventManager.fire(new AnalyticsEvent("Upload", "Profile", Integer.toString(profileType)));
				eventManager.fire(new AnalyticsEvent("Upload", "Privacy", toFacebookPrivacyValue(privacy)));

				// Show successful status
				cancelProgressNotification();

				// getString throws JSONException if the response has no id, and that case counts
				// as a failure even though the analytics events above have already fired.
				final Uri videoUrl = Uri.parse("http://www.facebook.com/video/video.php?v=" + responseData.getString("id"));
				final long when = System.currentTimeMillis();
				final Intent notificationIntent = new Intent(Intent.ACTION_VIEW);

				notificationIntent.setData(videoUrl);

				final PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);

				Notification notification = new Notification(R.drawable.upload_success,
						getString(R.string.upload_success), when);

				notification.setLatestEventInfo(getApplicationContext(), getString(R.string.app_name),
						getString(R.string.upload_success_detail), contentIntent);
				// FLAG_AUTO_CANCEL dismisses the notification when the user taps it.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;

				// Using the URL hash as the id lets success notifications for different videos sit
				// side by side instead of replacing each other.
				notificationManager.notify(videoUrl.toString().hashCode(), notification);

				// The queue entry is removed only here and on the cancel path; the failure paths
				// keep it or add it.
				videoService.remove(queueId);
				progressEvents.uploadFinished();
			} catch (FacebookError ex) {
				// For every FacebookError, uploadFailed is signalled first, and
				// showFailureNotification later also signals uploadFinished, so listeners see
				// both.
				progressEvents.uploadFailed();

				// 190 is the Graph API's code for an invalid or expired access token; only this
				// case passes true for the "service-logout" extra.
				if (ex.getErrorCode() == 190) {
					eventManager.fire(new AnalyticsEvent("Upload Service", "Error", "Auth Failure"));

					showFailureNotification(queueId, selectedVideo, mimeType, profileId, profileType, title, description,
							privacy, customPrivacy, R.string.auth_failure, true);
				} else {
					failed = true;
				}
			} catch (JSONException | UnsupportedEncodingException ex) {
				failed = true;
			} catch (ClientProtocolException ex) {
				// A cancelled upload aborts the request; treat it as finished
				if (cancelled) {
					// A cancelled upload is dropped from the queue and shows neither a success nor
					// a failure notification.
					cancelProgressNotification();
					videoService.remove(queueId);
					progressEvents.uploadFinished();
				} else {
					failed = true;
				}
			} catch (IOException | IllegalStateException ex) {
				failed = true;
			}

			// Runs after success and after every caught exception, releasing the connection before
			// any failure notification is posted.
			httpclient.getConnectionManager().shutdown();

			if (failed) {
				eventManager.fire(new AnalyticsEvent("Upload Service", "Error", "Failure"));

				showFailureNotification(queueId, selectedVideo, mimeType, profileId, profileType, title, description,
						privacy, customPrivacy, R.string.upload_failure, false);
			}

			progressEvents.removeListener(progressListener);
		} else {
			// Show network status
			int message = 0;

			// When the session's wifi-only setting is on, the missing network is reported as no
			// WiFi; otherwise it is reported as no connectivity at all.
			if (session.isOnlyWifi()) {
				eventManager.fire(new AnalyticsEvent("Upload Service", "Error", "No WiFi"));

				message = R.string.no_wifi_connectivity;
			} else {
				eventManager.fire(new AnalyticsEvent("Upload Service", "Error", "No Connectivity"));

				message = R.string.no_connectivity;
			}

			// No uploadStarted was signalled on this path, yet showFailureNotification still calls
			// uploadFinished.
			showFailureNotification(queueId, selectedVideo, mimeType, profileId, profileType, title, description,
					privacy, customPrivacy, message, false);
		}

	}

	// Private Operations =================================================

	private void showFailureNotification(long queueId, Uri selectedVideo, String mimeType, String profileId,
			int profileType, String title, String description, String privacy, AudienceSelection customPrivacy,
			int message, boolean logout) {
		// With queueId 0, the video and all its upload settings are added to the repository; a
		// nonzero id is already queued and is left as it is.
		if (queueId == 0L) {
			videoService.addItem(selectedVideo, videoFileName, mimeType, videoSize, profileId, profileType, title,
					description, privacy, customPrivacy);
		}

		// Tapping the notification opens GalleryActivity with the logout flag in the
		// "service-logout" extra.
		final Intent notificationIntent = new Intent(this, GalleryActivity.class);
		notificationIntent.putExtra("service-logout", logout);
		final long when = System.currentTimeMillis();

		cancelProgressNotification();

		// All failures share request code 2 and notification id 2, so a newer failure replaces the
		// previous one rather than stacking.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 2, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		Notification notification = new Notification(R.drawable.notify_warning, getString(R.string.upload_failure), when);

		notification.setLatestEventInfo(getApplicationContext(), getString(R.string.app_name), getString(message),
				contentIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(2, notification);

		// Clears the in-progress mark and then signals the end of the upload to listeners; every
		// failure path relies on this pair.
		videoService.clearInProgress();
		progressEvents.uploadFinished();
	}

	/**
	 * Builds the privacy form value. "Everyone" gives {"value":"EVERYONE"}, while "Custom" with
	 * selection "Specific People..." gives value CUSTOM, friends SOME_FRIENDS, and both allow and
	 * deny strings. options must be non-null when privacy is "Custom". Returns null if
	 * JSONObject.put throws.
	 */
	private static JSONObject buildPrivacyJson(String privacy, AudienceSelection options) {
		JSONObject result;

		try {
			result = new JSONObject();
			result.put("value", toFacebookPrivacyValue(privacy));

			if (privacy.equalsIgnoreCase("Custom")) {
				final String friendsVal = toFacebookPrivacyValue(options.getSelection());
				result.put("friends", friendsVal);

				// allow is sent only for SOME_FRIENDS, but deny is sent for every custom choice.
				if (friendsVal.equalsIgnoreCase("SOME_FRIENDS"))
					result.put("allow", options.getAllowString());

				result.put("deny", options.getDenyString());
			}
		} catch (JSONException ex) {
			result = null;
		}

		return result;
	}

	/**
	 * Maps spinner labels to Graph privacy values, ignoring case; any other label falls through to
	 * SELF. option must be non-null.
	 */
	private static String toFacebookPrivacyValue(String option) {
		if (option.equalsIgnoreCase("Everyone"))
			return "EVERYONE";
		else if (option.equalsIgnoreCase("Friends and Networks"))
			return "NETWORKS_FRIENDS";
		else if (option.equalsIgnoreCase("Friends of Friends"))
			return "FRIENDS_OF_FRIENDS";
		else if (option.equalsIgnoreCase("Friends Only"))
			return "ALL_FRIENDS";
		else if (option.equalsIgnoreCase("Custom"))
			return "CUSTOM";
		else if (option.equalsIgnoreCase("Specific People..."))
			return "SOME_FRIENDS";
		else
			return "SELF";
	}

	/**
	 * Removing the callback first stops the 500 ms repost loop; otherwise a pending
	 * progressUpdater could run again after the cancel.
	 */
	private void cancelProgressNotification() {
		handler.removeCallbacks(progressUpdater);
		notificationManager.cancel(1);
	}

	// Static Operations ==================================================

	static void markCancelled(UploaderService service) {
		// The flag changes the outcome only when the aborted request surfaces as a
		// ClientProtocolException.
		service.cancelled = true;
	}

	/**
	 * Shows the ongoing progress notification and schedules its next update.
	 */
	static void showProgressNotification(UploaderService service) {
		final long when = System.currentTimeMillis();
		final PendingIntent contentIntent = PendingIntent.getActivity(service, 0,
				new Intent(service, GalleryActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);

		final RemoteViews contentView = new RemoteViews(service.getPackageName(), R.layout.progress_notification);
		contentView.setImageViewResource(R.id.progressIcon, service.progressIcon);
		contentView.setTextViewText(R.id.progressPercentage, service.progressPercent + "%");
		// The bar is indeterminate at 0 or below and at 100 or above; at 37 it shows a determinate
		// 37 out of 100.
		contentView.setProgressBar(R.id.progress, 100, service.progressPercent,
				service.progressPercent <= 0 || service.progressPercent >= 100);

		Notification notification = new Notification(service.progressIcon, "", when);
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		// ONGOING_EVENT and NO_CLEAR stop the user from dismissing it; it is cancelled only in
		// cancelProgressNotification.
		notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

		service.notificationManager.notify(1, notification);
		// Each call schedules progressUpdater 500 ms later on handler, so updates continue until
		// cancelProgressNotification removes the callback.
		service.handler.postDelayed(service.progressUpdater, 500L);
	}

	/**
	 * Cycles through six frames, anim0 to anim5 in order; anim5 or any other value, including the
	 * initial 0, wraps to anim0.
	 */
	public static int nextAnimationFrame(int current) {
		int result;

		switch (current) {
			case R.drawable.upload_anim0:
				result = R.drawable.upload_anim1;
				break;

			case R.drawable.upload_anim1:
				result = R.drawable.upload_anim2;
				break;

			case R.drawable.upload_anim2:
				result = R.drawable.upload_anim3;
				break;

			case R.drawable.upload_anim3:
				result = R.drawable.upload_anim4;
				break;

			case R.drawable.upload_anim4:
				result = R.drawable.upload_anim5;
				break;

			default:
				result = R.drawable.upload_anim0;
		}

		return result;
	}

	/**
	 * Created together with this service, and registered with progressEvents only while an online
	 * upload runs.
	 */
	private LifecycleListener progressListener = new UploaderServiceListener(this);

	private String videoFileName;
	private long videoSize;

}
