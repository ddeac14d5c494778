/*
 * Holds one boolean fixed at construction and exposes it through isEnabled.
 */
package net.zalronix.videouploader.events;

/**
 * Holds boolean flag.
 */
public class FlagHolder {
	public FlagHolder(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	final boolean enabled;
}
