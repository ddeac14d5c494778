/*
 * Wraps one upload item in a public final field. The no-argument constructor leaves that field
 * null.
 */
package net.zalronix.videouploader.events;

import net.zalronix.videouploader.model.UploadItem;

/**
 * Holds {@link UploadItem}.
 */
public final class ItemHolder {
	public ItemHolder() {
		item = null;
	}

	public ItemHolder(UploadItem item) {
		this.item = item;
	}

	public final UploadItem item;
}
