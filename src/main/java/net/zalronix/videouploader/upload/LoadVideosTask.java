/*
 * Loads the device's videos in the background for the gallery fragment, which is cast to
 * QueueListView. onPreExecute switches the refresh indicator on, and both success and failure
 * switch it off again.
 */
package net.zalronix.videouploader.upload;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.views.QueueListView;
import net.zalronix.videouploader.model.UploadItem;

import roboguice.util.SafeAsyncTask;

final class LoadVideosTask extends SafeAsyncTask<UploadItem[]> {

	final GalleryController gallery;

	LoadVideosTask(GalleryController gallery) {
		this.gallery = gallery;
	}

	@Override
	public UploadItem[] call() throws Exception {
		return gallery.videoService.loadDeviceVideos();
	}

	/**
	 * The videos are set before refreshing stops, so the list is already filled when the indicator
	 * goes away.
	 */
	@Override
	protected void onSuccess(UploadItem[] videos) {
		((QueueListView) gallery.fragment).setVideos(videos);
		((QueueListView) gallery.fragment).setRefreshing(false);
	}

	@Override
	protected void onException(Exception error) {
		((QueueListView) gallery.fragment).setRefreshing(false);
		((QueueListView) gallery.fragment).showErrorMessage(R.string.error_getting_videos, error);
	}

	@Override
	protected void onPreExecute() {
		((QueueListView) gallery.fragment).setRefreshing(true);
	}

}
