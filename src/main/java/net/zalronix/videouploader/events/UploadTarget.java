/*
 * Pairs a URI with an uploaded flag that starts false and can only be switched on, through
 * markUploaded.
 */
package net.zalronix.videouploader.events;

import android.net.Uri;

/**
 * Uploader task target.
 */
public final class UploadTarget {
	public UploadTarget(Uri uri) {
		this.uri = uri;
	}

	public final Uri getUri() {
		return uri;
	}

	public final boolean isUploaded() {
		return uploaded;
	}

	public final void markUploaded() {
		uploaded = true;
	}

	private final Uri uri;
	private boolean uploaded;
}
