/*
 * Hands every item currently in the queue to the repository's enqueue in the background. On
 * success it recomputes button state and shows the uploading toast; failures go to showException.
 */
package net.zalronix.videouploader.upload;

import net.zalronix.videouploader.R;

import roboguice.util.SafeAsyncTask;

final class UploadTask extends SafeAsyncTask {

	final UploadController controller;

	UploadTask(UploadController controller) {
		this.controller = controller;
	}

	@Override
	public Object call() throws Exception {
		controller.videoService.enqueue(controller.videoService.getQueue());
		return null;
	}

	@Override
	protected void onSuccess(Object result) throws Exception {
		controller.refreshState();
		controller.getUploadQueueView().showToast(R.string.uploading_toast);
	}

	@Override
	protected void onException(Exception e) {
		controller.getUploadQueueView().showException(e);
	}

}
