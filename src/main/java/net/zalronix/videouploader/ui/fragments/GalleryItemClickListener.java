/*
 * A tap on a gallery video logs an analytics click with its position and then uploads it through
 * GalleryFragment.uploadVideo, the same path the context menu's upload entry takes.
 */
package net.zalronix.videouploader.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import net.zalronix.videouploader.events.AnalyticsEvent;
import net.zalronix.videouploader.model.UploadItem;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryFragment fragment;

    GalleryItemClickListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        fragment.showResult(new AnalyticsEvent("UI", "Click", "Upload", position));
        // The item is read from the parent's adapter, which setVideos installs.
        fragment.uploadVideo(((UploadItem) parent.getAdapter().getItem(position)).getUri());
    }
}
