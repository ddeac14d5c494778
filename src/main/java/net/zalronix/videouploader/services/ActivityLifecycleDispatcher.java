package net.zalronix.videouploader.services;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Fans upload progress callbacks out to listeners in the order they were added. Callbacks run
 * while the lock is held, so a listener that adds or removes listeners during dispatch causes a
 * ConcurrentModificationException.
 */
public class ActivityLifecycleDispatcher {

	private boolean uploading = false;

	private LinkedList listeners = new LinkedList();

	public final synchronized void addListener(LifecycleListener listener) {
		listeners.add(listener);
	}

	public final synchronized void removeListener(LifecycleListener listener) {
		listeners.remove(listener);
	}

	public final synchronized void uploadStarted() {
		// The flag is set before the listeners run, so isUploading already reports true inside
		// their onUploadStarted.
		uploading = true;
		Iterator i = listeners.iterator();

		while (i.hasNext()) {
			((LifecycleListener) i.next()).onUploadStarted();
		}

	}

	public final synchronized void uploadFinished() {
		uploading = false;
		Iterator i = listeners.iterator();

		while (i.hasNext()) {
			((LifecycleListener) i.next()).onUploadFinished();
		}

	}

	/**
	 * Stops at the first listener that asks to cancel, and then notifies every listener,
	 * including the one that asked.
	 */
	public final synchronized boolean dispatchProgress(int percent) {
		Iterator i = listeners.iterator();

		while (i.hasNext()) {
			if (((LifecycleListener) i.next()).handleProgress(percent)) {
				notifyCancelRequested();
				return true;
			}
		}

		return false;
	}

	private synchronized void notifyCancelRequested() {
		Iterator i = listeners.iterator();

		while (i.hasNext()) {
			((LifecycleListener) i.next()).onCancelRequested();
		}

	}

	public final synchronized void uploadAborted() {
		Iterator i = listeners.iterator();

		while (i.hasNext()) {
			((LifecycleListener) i.next()).onUploadAborted();
		}

	}

	public final synchronized void uploadFailed() {
		Iterator i = listeners.iterator();

		while (i.hasNext()) {
			((LifecycleListener) i.next()).onUploadFailed();
		}

	}

	public final synchronized boolean isUploading() {
		return uploading;
	}

}
