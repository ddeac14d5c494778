/*
 * Redraws the bar every 500 ms: it advances the icon's animation frame and shows the percent, so
 * 40 shows "40%". The bar is indeterminate at 0 or below and at 100 or above. Once cancelled is
 * set, it stops rescheduling.
 */
package net.zalronix.videouploader.ui;

import net.zalronix.videouploader.UploaderService;

final class ProgressNotificationTicker implements Runnable {
    final ProgressNotificationBar bar;

    ProgressNotificationTicker(ProgressNotificationBar bar) {
        this.bar = bar;
    }

    @Override
    public final void run() {
        if (!bar.cancelled) {
            bar.animationFrame = UploaderService.nextAnimationFrame(bar.animationFrame);
            bar.iconView.setImageResource(bar.animationFrame);
            bar.percentageText.setText(bar.progress + "%");
            bar.progressBar.setIndeterminate(bar.progress <= 0 || bar.progress >= 100);
            bar.progressBar.setProgress(bar.progress);
            bar.handler.postDelayed(bar.tickRunnable, 500);
        }
    }
}
