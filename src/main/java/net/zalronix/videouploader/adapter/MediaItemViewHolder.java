/*
 * Caches a media row's child views. Fields left unset stay null, and the adapter checks for null
 * before binding them.
 */
package net.zalronix.videouploader.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import net.zalronix.videouploader.ui.UploadProgressBar;

/**
 * Holds children view references.
 */
final class MediaItemViewHolder {
	ImageView thumb;
	TextView name;
	TextView description;
	TextView length;
	TextView size;
	UploadProgressBar progress;
}
