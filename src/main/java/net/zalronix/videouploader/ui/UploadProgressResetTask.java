/*
 * Shows "--%" and an indeterminate bar after a cancel request; the next tick redraws the real
 * percent unless paused.
 */
package net.zalronix.videouploader.ui;

final class UploadProgressResetTask implements Runnable {
    final UploadProgressObserver listener;

    UploadProgressResetTask(UploadProgressObserver listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.bar.percentageText.setText("--%");
        listener.bar.progressBar.setIndeterminate(true);
    }
}
