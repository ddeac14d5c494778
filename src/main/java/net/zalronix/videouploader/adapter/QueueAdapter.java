/*
 * Specializes the media list adapter to inflate the queue_item layout for each row, with circle
 * cropping turned off.
 */
package net.zalronix.videouploader.adapter;

import android.content.Context;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.model.UploadItem;

/**
 * Upload queue adapter.
 */
public final class QueueAdapter extends MediaListAdapter {
	public QueueAdapter(Context context, UploadItem[] items) {
		super(context, items, false);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.queue_item;
	}
}
