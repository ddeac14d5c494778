/*
 * Listener that ProgressController registers with the dispatcher. Upload start and finish events
 * post a Runnable to the UI thread, which hands the progress view a DoneAction; the remaining
 * callbacks take no action.
 */
package net.zalronix.videouploader.upload;

import net.zalronix.videouploader.services.LifecycleListener;

/**
 * handleProgress returns false, so this listener never cancels an upload.
 */
final class ProgressEventHandler implements LifecycleListener {

	final ProgressController controller;

	ProgressEventHandler(ProgressController controller) {
		this.controller = controller;
	}

	@Override
	public boolean handleProgress(int percent) {
		return false;
	}

	@Override
	public void onCancelRequested() { }

	@Override
	public void onUploadStarted() {
		// runOnUiThread moves the view call onto the UI thread, whichever thread the dispatcher
		// calls from.
		controller.getProgressView().runOnUiThread(new ProgressStartRunnable(this));
	}

	@Override
	public void onUploadFinished() {
		controller.getProgressView().runOnUiThread(new ProgressStopRunnable(this));
	}

	@Override
	public void onUploadAborted() { }

	@Override
	public void onUploadFailed() { }

}
