package net.zalronix.videouploader.ui;

/**
 * Goes through the overridden setVisibility, so VISIBLE starts ticking and any other value stops
 * it.
 */
final class UploadProgressVisibilityTask implements Runnable {
    final UploadProgressObserver listener;
    private final int visibility;

    UploadProgressVisibilityTask(UploadProgressObserver that, int vis) {
        listener = that;
        visibility = vis;
    }

    @Override
    public final void run() {
        listener.bar.setVisibility(visibility);
    }
}
