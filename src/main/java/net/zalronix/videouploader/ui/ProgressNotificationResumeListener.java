package net.zalronix.videouploader.ui;

import android.view.View;

import roboguice.event.EventListener;

/**
 * Reattaches on activity resume. If an upload is already running, the onUploadStarted callback may
 * have passed while detached, so the bar is shown and ticking restarts here.
 */
final class ProgressNotificationResumeListener implements EventListener<Object> {
    final ProgressNotificationBar bar;

    ProgressNotificationResumeListener(ProgressNotificationBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onEvent(final Object event) {
        bar.progressEvents.addListener(bar.progressListener);
        if (bar.progressEvents.isUploading()) {
            bar.setVisibility(View.VISIBLE);
            bar.handler.post(bar.tickRunnable);
        }
    }
}
