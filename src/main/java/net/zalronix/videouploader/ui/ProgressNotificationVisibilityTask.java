/*
 * Applies a stored visibility value to the notification bar when run, letting the observer change
 * visibility through the view's message queue.
 */
package net.zalronix.videouploader.ui;

final class ProgressNotificationVisibilityTask implements Runnable {
    final ProgressNotificationObserver listener;
    private final int visibility;

    ProgressNotificationVisibilityTask(ProgressNotificationObserver listener, int visibility) {
        this.listener = listener;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        listener.bar.setVisibility(visibility);
    }
}
