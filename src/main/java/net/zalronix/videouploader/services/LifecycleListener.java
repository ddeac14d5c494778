package net.zalronix.videouploader.services;

/**
 * Callbacks from ActivityLifecycleDispatcher.
 */
public interface LifecycleListener {

    void onUploadStarted();

    void onUploadFinished();

    void onUploadAborted();

    void onUploadFailed();

    /**
     * Returning true asks to cancel the upload: dispatch stops, and onCancelRequested reaches all listeners.
     */
    boolean handleProgress(int percent);

    void onCancelRequested();

}
