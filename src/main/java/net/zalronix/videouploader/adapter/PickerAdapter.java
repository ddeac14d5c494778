/*
 * Supplies profile entries to a spinner, showing each entry's picture and name in both the closed
 * view and the drop-down view. Both go through bindView, which reuses a recycled row through the
 * holder in its tag. For the two special load entries it shows a bundled icon. For any other entry
 * it loads the picture URL through the injected image loader.
 */
package net.zalronix.videouploader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.model.ProfileEntry;
import net.zalronix.videouploader.services.ImageLoader;

import roboguice.RoboGuice;
import roboguice.inject.ContextSingleton;

@ContextSingleton
public final class PickerAdapter extends ArrayAdapter<ProfileEntry> {
	public PickerAdapter(Context context, ProfileEntry[] data) {
		// Resource id 0 is passed because both view methods inflate their own layouts instead of
		// the base adapter's.
		super(context, 0, data);
		RoboGuice.injectMembers(context, this);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, R.layout.fb_picture_spinner_item);
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, R.layout.fb_picture_dropdown_item);
	}

	private View bindView(int position, View convertView, int layoutId) {
		PickerViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			holder = new PickerViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.picture);
			holder.label = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (PickerViewHolder) convertView.getTag();
		}

		ProfileEntry item = getItem(position);

		// getId must be non-null here, since equals is called on it. The two load ids get a
		// bundled drawable on a transparent background instead of a remote picture.
		if (item.getId().equals("LOAD_PAGES") || item.getId().equals("LOAD_EVENTS")) {
			holder.picture.setImageResource(R.drawable.load_pages_groups);
			holder.picture.setBackgroundColor(Color.TRANSPARENT);
			holder.picture.setVisibility(View.VISIBLE);
		} else {
			// Every other entry needs a picture URL that Uri.parse accepts.
			Uri uri = Uri.parse(item.getPictureUrl());
			// The media list adapter passes its circleCrop flag in the fourth position, so passing
			// true here crops the picture to a circle.
			imageLoader.display(uri, holder.picture, false, true);
		}

		holder.label.setText(item.getName());

		return convertView;
	}

	@Inject
	private ImageLoader imageLoader;
	@Inject
	private LayoutInflater inflater;
}
