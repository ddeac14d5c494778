/*
 * Clears paused and resets progress to 0, then posts the visibility change, so the row reappears
 * at 0% with ticking allowed.
 */
package net.zalronix.videouploader.ui;

import android.view.View;

final class UploadProgressShowTask implements Runnable {
    final UploadProgressObserver listener;

    UploadProgressShowTask(UploadProgressObserver listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.bar.paused = false;
        listener.bar.progress = 0;
        listener.postVisibility(View.VISIBLE);
    }
}
