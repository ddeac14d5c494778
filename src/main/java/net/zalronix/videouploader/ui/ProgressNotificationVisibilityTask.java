package net.zalronix.videouploader.ui;

/**
 * Applies a View visibility constant captured at the time of posting.
 */
final class ProgressNotificationVisibilityTask implements Runnable {
    final ProgressNotificationObserver listener;
    private final int visibility;

    ProgressNotificationVisibilityTask(ProgressNotificationObserver that, int vis) {
        listener = that;
        visibility = vis;
    }

    @Override
    public final void run() {
        listener.bar.setVisibility(visibility);
    }
}
