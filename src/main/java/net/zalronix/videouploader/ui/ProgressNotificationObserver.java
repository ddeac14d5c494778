package net.zalronix.videouploader.ui;

import net.zalronix.videouploader.services.LifecycleListener;

final class ProgressNotificationObserver implements LifecycleListener {
    final ProgressNotificationBar bar;

    ProgressNotificationObserver(ProgressNotificationBar bar) {
        this.bar = bar;
    }

    @Override
    public final boolean handleProgress(int progress) {
        bar.progress = progress;
        return bar.cancelled;
    }

    @Override
    public final void onUploadFinished() {
        // A finished upload stops ticking and hides the bar.
        bar.handler.removeCallbacks(bar.tickRunnable);
        bar.post(new ProgressNotificationHideTask(this));
    }

    @Override
    public final void onUploadStarted() {
        // A started upload starts ticking after 500 ms and shows a reset bar.
        bar.handler.postDelayed(bar.tickRunnable, 500);
        bar.post(new ProgressNotificationShowTask(this));
    }

    @Override
    public final void onUploadAborted() {}

    @Override
    public final void onUploadFailed() {
        // A failed upload fires RetryAction on the view's thread.
        bar.post(new ProgressNotificationCompleteTask(this));
    }

    @Override
    public final void onCancelRequested() {}

    /**
     * Posted rather than applied, so the change runs on the view's thread after tasks already
     * queued.
     */
    final void postVisibility(final int visibility) {
        bar.post(new ProgressNotificationVisibilityTask(this, visibility));
    }
}
