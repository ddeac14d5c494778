/*
 * Caches a picker row's picture and label views, kept in the row's tag.
 */
package net.zalronix.videouploader.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds children view references.
 */
final class PickerViewHolder {
	ImageView picture;
	TextView label;
}
