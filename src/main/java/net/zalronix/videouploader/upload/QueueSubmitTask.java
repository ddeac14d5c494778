/*
 * Enqueues the single video held in UploadController.pendingVideo in the background and clears
 * that field only on success, so a failed enqueue leaves it set.
 */
package net.zalronix.videouploader.upload;

import net.zalronix.videouploader.model.UploadItem;

import roboguice.util.SafeAsyncTask;

final class QueueSubmitTask extends SafeAsyncTask {

	final UploadController controller;

	QueueSubmitTask(UploadController controller) {
		this.controller = controller;
	}

	@Override
	public Object call() throws Exception {
		controller.videoService.enqueue(new UploadItem[] { controller.pendingVideo });
		return null;
	}

	@Override
	protected void onSuccess(Object result) throws Exception {
		controller.pendingVideo = null;
	}

}
