/*
 * Declares a public, non-final class whose only member is a no-argument constructor.
 */
package net.zalronix.videouploader.events;

public class BaseHolder {
	public BaseHolder() {
		super();
	}
}
