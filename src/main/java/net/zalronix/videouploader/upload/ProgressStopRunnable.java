/*
 * Run on the UI thread by ProgressEventHandler.onUploadFinished; it hands the progress view the
 * same DoneAction result as the start runnable.
 */
package net.zalronix.videouploader.upload;

import net.zalronix.videouploader.events.DoneAction;

final class ProgressStopRunnable implements Runnable {

	final ProgressEventHandler handler;

	ProgressStopRunnable(ProgressEventHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.controller.getProgressView().showResult(new DoneAction());
	}

}
