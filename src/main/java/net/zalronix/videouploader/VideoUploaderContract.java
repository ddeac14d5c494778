/*
 * Lists the upload queue's column names and two content URIs: the queue URI and the same path
 * extended by an inProgress segment.
 */
package net.zalronix.videouploader;

import android.net.Uri;
import android.provider.BaseColumns;

public final class VideoUploaderContract implements BaseColumns {
    /**
     * _ID comes from BaseColumns, so the standard row id is the first column, and the array order
     * is the projection order.
     */
    public static final String[] QUEUE_COLUMNS = {
            _ID,
            "uri",
            "file_name",
            "mime_type",
            "title",
            "description",
            "size",
            "privacy",
            "custom_privacy",
            "profile_id",
            "profile_type",
            "in_progress",
    };

    public static final Uri QUEUE_URI = Uri.parse("content://net.zalronix.provider.VideoUploader/uploadQueue");

    public static final Uri IN_PROGRESS_URI = Uri.parse("content://net.zalronix.provider.VideoUploader/uploadQueue/inProgress");
}
