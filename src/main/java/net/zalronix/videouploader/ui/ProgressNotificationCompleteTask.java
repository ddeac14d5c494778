package net.zalronix.videouploader.ui;

import net.zalronix.videouploader.events.RetryAction;

/**
 * Fires RetryAction through the bar's event manager when the dispatcher reports a failed upload.
 */
final class ProgressNotificationCompleteTask implements Runnable {
    final ProgressNotificationObserver listener;

    ProgressNotificationCompleteTask(ProgressNotificationObserver listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.bar.eventManager.fire(new RetryAction());
    }
}
