/*
 * Applies a stored visibility to the row when run. Through the row's setVisibility override,
 * VISIBLE starts ticking and any other value stops it.
 */
package net.zalronix.videouploader.ui;

final class UploadProgressVisibilityTask implements Runnable {
    final UploadProgressObserver listener;
    private final int visibility;

    UploadProgressVisibilityTask(UploadProgressObserver listener, int visibility) {
        this.listener = listener;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        listener.bar.setVisibility(visibility);
    }
}
