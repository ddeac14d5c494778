package net.zalronix.videouploader.views;

/**
 * Positions index into the list of upload items the view displays.
 */
public interface ProgressView extends BaseView {
    public void setItemUploading(int position, boolean uploading);

    public void removeItem(int position);
}
