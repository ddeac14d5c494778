/*
 * Deletes one video by its content URI through the gallery's ContentResolver in the background,
 * then starts a LoadVideosTask so the list is rebuilt; failures are logged on the gallery
 * fragment.
 */
package net.zalronix.videouploader.upload;

import android.net.Uri;

import net.zalronix.videouploader.views.QueueListView;

import roboguice.util.SafeAsyncTask;

final class DeleteVideoTask extends SafeAsyncTask {

	final GalleryController gallery;
	final Uri videoUri;

	public DeleteVideoTask(GalleryController gallery, Uri videoUri) {
		this.gallery = gallery;
		this.videoUri = videoUri;
	}

	@Override
	public Object call() throws Exception {
		gallery.contentResolver.delete(videoUri, null, null);
		return null;
	}

	@Override
	protected void onSuccess(Object result) throws Exception {
		new LoadVideosTask(gallery).execute();
	}

	@Override
	protected void onException(Exception e) {
		((QueueListView) gallery.fragment).logException(e);
	}

}
