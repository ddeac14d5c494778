/*
 * Hides the notification bar by posting another task that sets GONE, so the change runs one queue
 * pass later.
 */
package net.zalronix.videouploader.ui;

import android.view.View;

final class ProgressNotificationHideTask implements Runnable {
    final ProgressNotificationObserver listener;

    ProgressNotificationHideTask(ProgressNotificationObserver listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.postVisibility(View.GONE);
    }
}
