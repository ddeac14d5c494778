/*
 * On activity pause, detaches the observer from the dispatcher and drops pending ticks through
 * stopTicking.
 */
package net.zalronix.videouploader.ui;

import roboguice.event.EventListener;

final class UploadProgressPauseListener implements EventListener<Object> {
    final UploadProgressBar bar;

    UploadProgressPauseListener(UploadProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onEvent(final Object event) {
        bar.stopTicking();
    }
}
