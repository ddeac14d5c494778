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
	 * No-op, like onUploadFinished and onUploadFailed.
	 */
	@Override
	public final void onCancelRequested() {
	}

	@Override
	public final void onUploadStarted() {
		// A starting upload resets the icon to the first frame, so the notification shows a still image.
		service.progressIcon = R.drawable.upload_anim0;
		UploaderService.showProgressNotification(service);
	}

	@Override
	public final void onUploadFinished() {
	}

	@Override
	public final void onUploadAborted() {
		UploaderService.markCancelled(service);
	}

	@Override
	public final void onUploadFailed() {
	}

	@Override
	public final boolean handleProgress(int percent) {
		// Returning false never cancels the upload.
		service.progressPercent = percent;
		return false;
	}

	final UploaderService service;
}
