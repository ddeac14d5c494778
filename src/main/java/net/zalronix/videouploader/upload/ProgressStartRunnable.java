/*
 * Run on the UI thread by ProgressEventHandler.onUploadStarted; it hands the controller's progress
 * view a DoneAction result.
 */
package net.zalronix.videouploader.upload;

import net.zalronix.videouploader.events.DoneAction;

final class ProgressStartRunnable implements Runnable {

	final ProgressEventHandler handler;

	ProgressStartRunnable(ProgressEventHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.controller.getProgressView().showResult(new DoneAction());
	}

}
