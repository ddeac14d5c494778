/*
 * Empties the whole upload queue off the UI thread. Then, on the UI thread, it recomputes the
 * controller's button state and hands the queue view a DoneAction; failures go to showException.
 */
package net.zalronix.videouploader.upload;

import net.zalronix.videouploader.events.DoneAction;

import roboguice.util.SafeAsyncTask;

final class ClearQueueTask extends SafeAsyncTask {

	final UploadController controller;

	ClearQueueTask(UploadController controller) {
		this.controller = controller;
	}

	@Override
	public Object call() throws Exception {
		controller.videoService.clearQueue();
		return null;
	}

	@Override
	protected void onSuccess(Object result) throws Exception {
		controller.refreshState();
		controller.getUploadQueueView().showResult(new DoneAction());
	}

	@Override
	protected void onException(Exception e) {
		controller.getUploadQueueView().showException(e);
	}

}
