package net.zalronix.videouploader;

import net.zalronix.videouploader.services.LifecycleListener;

/**
 * Uploader service lifecycle listener.
 */
final class UploaderServiceListener implements LifecycleListener {
	UploaderServiceListener(UploaderService service) {
		this.service = service;
	}

	/**
	 * No-op, like onResume and onStop.
	 */
	@Override
	public final void onConsumed() {
	}

	@Override
	public final void onPause() {
		// Pausing resets the icon to the first frame, so the notification shows a still image.
		service.progressIcon = R.drawable.upload_anim0;
		UploaderService.showProgressNotification(service);
	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onStart() {
		UploaderService.markCancelled(service);
	}

	@Override
	public final void onStop() {
	}

	@Override
	public final boolean handleKey(int key) {
		// Stores the key as the progress percent. Returning false leaves the key unconsumed.
		service.progressPercent = key;
		return false;
	}

	final UploaderService service;
}
