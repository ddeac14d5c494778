/*
 * Wraps a single URI that is set at construction and returned by getUri.
 */
package net.zalronix.videouploader.events;

import android.net.Uri;

/**
 * Holds an Uri.
 */
public final class UriHolder {
	public UriHolder(Uri uri) {
		this.uri = uri;
	}

	public final Uri getUri() {
		return uri;
	}

	private final Uri uri;
}
