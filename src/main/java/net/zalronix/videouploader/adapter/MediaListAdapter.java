package net.zalronix.videouploader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.model.UploadItem;
import net.zalronix.videouploader.services.ImageLoader;
import net.zalronix.videouploader.ui.UploadProgressBar;

import roboguice.RoboGuice;
import roboguice.inject.ContextSingleton;

/**
 * Media list adapter.
 */
@ContextSingleton
public abstract class MediaListAdapter extends BaseAdapter {
	/**
	 * Injection must happen here, because getView uses imageLoader and this instance is
	 * constructed directly.
	 */
	public MediaListAdapter(Context context, UploadItem[] items, boolean circleCrop) {
		super();
		RoboGuice.injectMembers(context, this);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.circleCrop = circleCrop;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unnecessary calls
		// to findViewById() on each row.
		MediaItemViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no need
		// to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
		if (convertView == null) {
			// The root comes from getLayoutResId. It is either a bare ImageView or a layout
			// holding the child ids used below.
			convertView = inflater.inflate(getLayoutResId(), null);

			// Creates a ViewHolder and stores references to the children views
			// we bind data to.
			holder = new MediaItemViewHolder();
			// This is an exact class match, so an ImageView subclass takes the layout branch. With
			// a bare ImageView, only thumb is set, which is why the other holder fields are
			// null-checked later.
			if (convertView.getClass() == ImageView.class) {
				holder.thumb = (ImageView) convertView;
				// The image is itself the row, so it needs the list's own LayoutParams.
				holder.thumb.setLayoutParams(new AbsListView.LayoutParams(getThumbnailSize(context), getThumbnailSize(context)));
			} else {
				holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
				// These params assume the thumb's parent is a RelativeLayout.
				holder.thumb.setLayoutParams(new RelativeLayout.LayoutParams(getThumbnailSize(context), getThumbnailSize(context)));
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.description = (TextView) convertView.findViewById(R.id.description);
				holder.length = (TextView) convertView.findViewById(R.id.length);
				holder.size = (TextView) convertView.findViewById(R.id.size);
				holder.progress = (UploadProgressBar) convertView.findViewById(R.id.in_progress);
			}
			// The 2 px padding lets the drop_shadow background show around the image.
			holder.thumb.setPadding(2, 2, 2, 2);
			holder.thumb.setBackgroundResource(R.drawable.drop_shadow);
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the data views.
			holder = (MediaItemViewHolder) convertView.getTag();
		}

		ImageView imageView = holder.thumb;
		// This reads items directly, so position must be inside the array.
		imageLoader.display(items[position].getUri(), imageView, true, circleCrop);

		UploadItem item = (UploadItem) getItem(position);
		if (item != null) {
			if (holder.name != null) {
				holder.name.setText(item.getTitle());
			}
			if (holder.description != null) {
				holder.description.setText(item.getDescription());
			}
			if (holder.length != null) {
				holder.length.setText(item.getFormattedDuration());
			}
			if (holder.size != null) {
				holder.size.setText(item.getFormattedSize());
			}
			if (holder.progress != null) {
				holder.progress.setVisibility(item.isInProgress() ? View.VISIBLE : View.GONE);
			}
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position at or past the end, instead of throwing. A negative position
		// still throws.
		return items.length > position ? items[position] : null;
	}

	@Override
	public long getItemId(int position) {
		// Unlike getItem, this throws when position is out of range.
		return items[position].getId();
	}

	protected abstract int getLayoutResId();

	/**
	 * The size is in pixels and is used for both width and height, which makes thumbnails square.
	 */
	private static int getThumbnailSize(Context context) {
		return context.getResources().getDimensionPixelSize(R.dimen.video_thumbnail_size);
	}

	@Inject
	private ImageLoader imageLoader;

	private final UploadItem items[];
	private final Context context;
	private final LayoutInflater inflater;
	private final boolean circleCrop;
}
