/*
 * Hides the row by posting another task that sets GONE, which also stops ticking through
 * setVisibility.
 */
package net.zalronix.videouploader.ui;

import android.view.View;

final class UploadProgressHideTask implements Runnable {
    final UploadProgressObserver listener;

    UploadProgressHideTask(UploadProgressObserver listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.postVisibility(View.GONE);
    }
}
