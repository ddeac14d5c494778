/*
 * Holds one string value, fixed at construction and read through getValue.
 */
package net.zalronix.videouploader.events;

/**
 * Holds a string.
 */
public final class StringHolder {
	public StringHolder(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}

	final String value;
}
