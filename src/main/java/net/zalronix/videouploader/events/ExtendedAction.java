/*
 * Subclasses ProcessVideoEvent and passes its four constructor arguments unchanged to the parent
 * constructor.
 */
package net.zalronix.videouploader.events;

/**
 * Extended action.
 */
public final class ExtendedAction extends ProcessVideoEvent {
	public ExtendedAction(String taskId, int type, String jsonObject, String extra) {
		super(taskId, type, jsonObject, extra);
	}
}
