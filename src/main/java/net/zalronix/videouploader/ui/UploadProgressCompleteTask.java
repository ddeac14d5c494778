package net.zalronix.videouploader.ui;

import net.zalronix.videouploader.events.RetryAction;

/**
 * Fires RetryAction through the bar's event manager when the dispatcher reports a failed upload.
 */
final class UploadProgressCompleteTask implements Runnable {
    final UploadProgressObserver listener;

    UploadProgressCompleteTask(UploadProgressObserver listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.bar.eventManager.fire(new RetryAction());
    }
}
