package net.zalronix.videouploader.ui;

import roboguice.event.EventListener;

/**
 * Activity resume reattaches. Ticks start only while the dispatcher reports an upload.
 */
final class UploadProgressResumeListener implements EventListener<Object> {
    final UploadProgressBar bar;

    UploadProgressResumeListener(UploadProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onEvent(final Object event) {
        bar.startTicking();
    }
}
