/*
 * Receives upload callbacks from the dispatcher and turns them into state changes and posted tasks
 * on the progress row. It stores progress and never requests cancellation. It sets paused on abort
 * so the ticker stops, shows "--%" on a cancel request, and fires RetryAction on failure.
 */
package net.zalronix.videouploader.ui;

import net.zalronix.videouploader.services.LifecycleListener;

final class UploadProgressObserver implements LifecycleListener {
    final UploadProgressBar bar;

    UploadProgressObserver(UploadProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public final boolean handleProgress(int progress) {
        bar.progress = progress;
        return false;
    }

    @Override
    public final void onUploadFinished() {
        // A finished upload drops pending ticks and hides the row.
        bar.handler.removeCallbacks(bar.tickRunnable);
        bar.post(new UploadProgressHideTask(this));
    }

    @Override
    public final void onUploadStarted() {
        // A started upload starts ticking after 500 ms and shows the row at 0%.
        bar.handler.postDelayed(bar.tickRunnable, 500);
        // The show task makes the row visible, and through setVisibility that attaches this
        // observer again and may post a tick.
        bar.post(new UploadProgressShowTask(this));
    }

    @Override
    public final void onUploadAborted() {
        bar.paused = true;
    }

    @Override
    public final void onUploadFailed() {
        bar.post(new UploadProgressCompleteTask(this));
    }

    @Override
    public final void onCancelRequested() {
        bar.post(new UploadProgressResetTask(this));
    }

    final void postVisibility(final int visibility) {
        bar.post(new UploadProgressVisibilityTask(this, visibility));
    }
}
