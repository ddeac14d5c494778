/*
 * Each run advances the service's progress icon to the next animation frame and redraws the
 * progress notification.
 */
package net.zalronix.videouploader;

/**
 * Progress animation runnable.
 */
final class UploadRunnable implements Runnable {
	UploadRunnable(UploaderService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.progressIcon = UploaderService.nextAnimationFrame(service.progressIcon);
		UploaderService.showProgressNotification(service);
	}

	final UploaderService service;
}
