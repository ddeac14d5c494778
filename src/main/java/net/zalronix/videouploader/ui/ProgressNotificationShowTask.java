package net.zalronix.videouploader.ui;

import android.view.View;

/**
 * Clears the cancel state and progress before showing the bar, so every upload starts fresh at 0%.
 */
final class ProgressNotificationShowTask implements Runnable {
    final ProgressNotificationObserver listener;

    ProgressNotificationShowTask(ProgressNotificationObserver listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.bar.cancelled = false;
        listener.bar.cancelButton.setEnabled(true);
        listener.bar.progress = 0;
        listener.postVisibility(View.VISIBLE);
    }
}
