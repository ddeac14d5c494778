/*
 * Base view that shows queued UploadItems and a refreshing indicator.
 */
package net.zalronix.videouploader.views;

import net.zalronix.videouploader.model.UploadItem;

public interface QueueListView extends BaseView {
    public void setVideos(UploadItem[] videos);

    public void setRefreshing(boolean refreshing);
}
