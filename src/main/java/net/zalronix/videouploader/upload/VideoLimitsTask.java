/*
 * Fetches the signed-in user's video upload limits from the Graph API in the background and stores
 * them. It then has the controller validate the video and load accounts. While the task runs, the
 * upload view is disabled and shows a progress message. On failure, a dialog offers a retry
 * through LimitsRetryListener or continuing with stored limits through LimitsErrorListener.
 */
package net.zalronix.videouploader.upload;

import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.model.GraphVideoLimits;

import roboguice.util.SafeAsyncTask;

final class VideoLimitsTask extends SafeAsyncTask {
	final UploadPageController flow;

	@Override
	public final Object call() {
		Session activeSession = Session.getActiveSession();
		Bundle parameters = new Bundle();
		parameters.putString("fields", "video_upload_limits");
		Request request = new Request(activeSession, "me", parameters, null);
		// executeAndWait blocks this background thread; any exception thrown in this method is
		// delivered to onException.
		Response response = request.executeAndWait();
		return response.getGraphObjectAs(GraphUser.class).getPropertyAs("video_upload_limits", GraphVideoLimits.class);
	}

	@Override
	protected final void onSuccess(Object result) {
		GraphVideoLimits limits = (GraphVideoLimits) result;
		// saveLimits also marks the limits as retrieved, so shouldRetrieveLimits returns false
		// afterwards.
		flow.sessionService.saveLimits(limits.getLength(), limits.getSize());
		flow.validateVideo();
		new LoadAccountsTask(flow).execute();
	}

	VideoLimitsTask(UploadPageController controller) {
		super();
		flow = controller;
	}

	@Override
	protected final void onPreExecute() {
		flow.getUploadView().setEnabled(false);
		flow.getUploadView().setProgressState(true, R.string.retrieving_limits);
	}

	@Override
	protected final void onException(Exception e) {
		flow.getUploadView().logException(e);
		flow.getUploadView().showConfirmDialog(R.string.error, R.string.error_loading_info, new LimitsRetryListener(this), new LimitsErrorListener(this));
	}
}
