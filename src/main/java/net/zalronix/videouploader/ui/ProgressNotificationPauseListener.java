/*
 * On activity pause, detaches the bar's observer from the dispatcher and drops any pending tick,
 * so no redraws run while paused.
 */
package net.zalronix.videouploader.ui;

import roboguice.event.EventListener;

final class ProgressNotificationPauseListener implements EventListener<Object> {
    final ProgressNotificationBar bar;

    ProgressNotificationPauseListener(ProgressNotificationBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onEvent(final Object event) {
        bar.progressEvents.removeListener(bar.progressListener);
        bar.handler.removeCallbacks(bar.tickRunnable);
    }
}
