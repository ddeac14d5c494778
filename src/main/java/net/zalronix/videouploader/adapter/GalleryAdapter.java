/*
 * Specializes the media list adapter to inflate the gallery_video layout for each row, with circle
 * cropping turned off.
 */
package net.zalronix.videouploader.adapter;

import android.content.Context;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.model.UploadItem;

/**
 * Gallery adapter.
 */
public final class GalleryAdapter extends MediaListAdapter {
	public GalleryAdapter(Context context, UploadItem[] items) {
		super(context, items, false);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.gallery_video;
	}
}
