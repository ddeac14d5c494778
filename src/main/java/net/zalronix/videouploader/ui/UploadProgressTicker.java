/*
 * Redraws the row and reschedules itself every 500 ms until paused is set. Progress 50 shows "50%"
 * on a determinate bar, while 0 or 100 show an indeterminate bar.
 */
package net.zalronix.videouploader.ui;

final class UploadProgressTicker implements Runnable {
    final UploadProgressBar bar;

    UploadProgressTicker(UploadProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public final void run() {
        if (!bar.paused) {
            bar.percentageText.setText(bar.progress + "%");
            bar.progressBar.setIndeterminate(bar.progress <= 0 || bar.progress >= 100);
            bar.progressBar.setProgress(bar.progress);
            bar.handler.postDelayed(bar.tickRunnable, 500);
        }
    }
}
