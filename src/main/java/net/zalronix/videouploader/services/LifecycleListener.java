package net.zalronix.videouploader.services;

/**
 * Callbacks from ActivityLifecycleDispatcher.
 */
public interface LifecycleListener {

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    /**
     * Returning true consumes the key, stops dispatch, and triggers onConsumed on all listeners.
     */
    boolean handleKey(int i);

    void onConsumed();

}
