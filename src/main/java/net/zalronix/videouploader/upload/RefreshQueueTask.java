/*
 * Reads the current upload queue in the background, shows it on the queue view and then recomputes
 * button state; read failures go to showException.
 */
package net.zalronix.videouploader.upload;

import net.zalronix.videouploader.model.UploadItem;

import roboguice.util.SafeAsyncTask;

final class RefreshQueueTask extends SafeAsyncTask<UploadItem[]> {

	final UploadController controller;

	RefreshQueueTask(UploadController controller) {
		this.controller = controller;
	}

	@Override
	public UploadItem[] call() throws Exception {
		return controller.videoService.getQueue();
	}

	@Override
	protected void onSuccess(UploadItem[] items) {
		controller.getUploadQueueView().setVideos(items);
		// The buttons are recomputed once the new list is shown.
		controller.refreshState();
	}

	@Override
	protected void onException(Exception e) {
		controller.getUploadQueueView().showException(e);
	}

}
