package net.zalronix.videouploader.upload;

import net.zalronix.videouploader.services.LifecycleListener;

/**
 * handleKey returns false, so this listener never consumes a key.
 */
final class ProgressEventHandler implements LifecycleListener {

	final ProgressController controller;

	ProgressEventHandler(ProgressController controller) {
		this.controller = controller;
	}

	@Override
	public boolean handleKey(int keyCode) {
		return false;
	}

	@Override
	public void onConsumed() { }

	@Override
	public void onPause() {
		// View updates go through runOnUiThread, so they run on the UI thread whatever thread the
		// dispatcher calls from.
		controller.getProgressView().runOnUiThread(new ProgressStartRunnable(this));
	}

	@Override
	public void onResume() {
		controller.getProgressView().runOnUiThread(new ProgressStopRunnable(this));
	}

	@Override
	public void onStart() { }

	@Override
	public void onStop() { }

}
