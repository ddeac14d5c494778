package net.zalronix.videouploader.services;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Fans lifecycle and key callbacks out to listeners in the order they were added. Callbacks run
 * while the lock is held, so a listener that adds or removes listeners during dispatch causes a
 * ConcurrentModificationException.
 */
public class ActivityLifecycleDispatcher {

	private boolean paused = false;

	private LinkedList listeners = new LinkedList();

	public final synchronized void addListener(LifecycleListener listener) {
		listeners.add(listener);
	}

	public final synchronized void removeListener(LifecycleListener listener) {
		listeners.remove(listener);
	}

	public final synchronized void pauseAll() {
		// The flag is set before the listeners run, so isPaused already reports true inside their
		// onPause.
		paused = true;
		Iterator i = listeners.iterator();

		while (i.hasNext()) {
			((LifecycleListener) i.next()).onPause();
		}

	}

	public final synchronized void resumeAll() {
		paused = false;
		Iterator i = listeners.iterator();

		while (i.hasNext()) {
			((LifecycleListener) i.next()).onResume();
		}

	}

	/**
	 * Stops at the first listener that consumes the key, and then notifies every listener,
	 * including the one that consumed it.
	 */
	public final synchronized boolean dispatchKey(int keyCode) {
		Iterator i = listeners.iterator();

		while (i.hasNext()) {
			if (((LifecycleListener) i.next()).handleKey(keyCode)) {
				notifyConsumed();
				return true;
			}
		}

		return false;
	}

	private synchronized void notifyConsumed() {
		Iterator i = listeners.iterator();

		while (i.hasNext()) {
			((LifecycleListener) i.next()).onConsumed();
		}

	}

	public final synchronized void startAll() {
		Iterator i = listeners.iterator();

		while (i.hasNext()) {
			((LifecycleListener) i.next()).onStart();
		}

	}

	public final synchronized void stopAll() {
		Iterator i = listeners.iterator();

		while (i.hasNext()) {
			((LifecycleListener) i.next()).onStop();
		}

	}

	public final synchronized boolean isPaused() {
		return paused;
	}

}
