/*
 * Base view that lists UploadItems and enables its buttons, also told whether uploading.
 */
package net.zalronix.videouploader.views;

import net.zalronix.videouploader.model.UploadItem;

public interface VideoListView extends BaseView {
    public void setVideos(UploadItem[] videos);

    public void setButtonsEnabled(boolean enabled, boolean uploading);
}
