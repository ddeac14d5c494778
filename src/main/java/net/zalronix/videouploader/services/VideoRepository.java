package net.zalronix.videouploader.services;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContextSingleton;

import net.zalronix.videouploader.VideoUploaderContract;
import net.zalronix.videouploader.model.AudienceSelection;
import net.zalronix.videouploader.model.UploadItem;

/**
 * Operates on all CRUD operations concerning videos.
 */
@ContextSingleton
public final class VideoRepository {
    /**
     * These fields are package-private so UploadQueueTask can start services with this context.
     */
    final Context context;
    final AccountLoader accountLoader;

    @Inject
    private VideoRepository(Context context, AccountLoader accountLoader) {
        this.context = context;
        this.accountLoader = accountLoader;
    }

    /**
     * Load the device videos that can be shared. This performs a device ContentProvider query across a few
     * locations to find the videos, and sorts the videos.
     *
     * @return An array of UploadItems on the device
     */
    public final UploadItem[] loadDeviceVideos() {
        // Search a few locations for the videos.
        final Uri[] baseUris = {
                MediaStore.Video.Media.getContentUri("phoneStorage"),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.INTERNAL_CONTENT_URI
        };

        final List<UploadItem> videoList = new ArrayList<>();

        // Each location is queried separately. A location whose provider returns null is skipped,
        // and the rest still load.
        for (final Uri base : baseUris) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(
                        base,
                        new String[]{
                                MediaStore.Video.VideoColumns._ID,
                                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                                MediaStore.Video.VideoColumns.MIME_TYPE,
                                MediaStore.Video.VideoColumns.DATE_ADDED,
                                MediaStore.Video.VideoColumns.DURATION,
                                MediaStore.Video.VideoColumns.SIZE
                        },
                        null,
                        null,
                        MediaStore.Video.VideoColumns.TITLE
                );

                if (cursor == null) {
                    // If a content provider fails its query it will return null.
                    continue;
                }

                // Column indices follow the projection order: 0 id, 1 display name, 2 MIME type, 3
                // date added, 4 duration, 5 size.
                while (cursor.moveToNext()) {
                    final long id = cursor.getLong(0);

                    // The item Uri is built from the base it was found under. For example, id 42
                    // becomes the base plus "/42".
                    videoList.add(
                            new UploadItem(
                                    id,
                                    Uri.withAppendedPath(base, Long.toString(id)),
                                    cursor.getString(1),
                                    cursor.getString(2),
                                    cursor.getInt(3),
                                    cursor.getLong(4),
                                    cursor.getLong(5)
                            )
                    );
                }
            } finally {
                // Close our cursor
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Sort the videos
        Collections.sort(videoList);

        // The list ends up ordered by UploadItem's own ordering. Collections.sort is stable, so
        // the query's title order only settles ties within each location.
        return videoList.toArray(new UploadItem[0]);
    }

    /**
     * Retrieves the number of videos in this app's queue.
     *
     * @return The number of videos
     */
    public final int countQueued() {
        // Only _id is fetched because only the row count is used. A null cursor counts as an empty
        // queue.
        Cursor cursor = context.getContentResolver().query(
                VideoUploaderContract.QUEUE_URI, new String[]{"_id"}, null, null, null);

        if (cursor == null) {
            return 0;
        }

        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Get the queue from the ContentProvider. The queue will be sorted with in progress videos at the top of the
     * list. If retrieving an item from the queue fails it will be skipped.
     *
     * @return An array of UploadItems from the Queue.
     */
    public final UploadItem[] getQueue() {
        // In-progress rows come first, then the rest in _id order.
        final Cursor cursor = context.getContentResolver().query(
                VideoUploaderContract.QUEUE_URI,
                VideoUploaderContract.QUEUE_COLUMNS,
                null,
                null,
                "in_progress DESC, _id"
        );

        if (cursor == null) {
            return new UploadItem[0];
        }

        try {
            // The array is sized to all rows. A row whose JSON fails to parse does not advance
            // index, so the array then ends with null slots.
            final UploadItem[] items = new UploadItem[cursor.getCount()];

            int index = 0;
            while (cursor.moveToNext()) {
                try {
                    // Indices follow QUEUE_COLUMNS order. Column 8 holds the audience JSON, and
                    // column 11 is 1 for an item in progress.
                    items[index] = new UploadItem(
                            cursor.getLong(0),
                            Uri.parse(cursor.getString(1)),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getLong(6),
                            cursor.getString(7),
                            AudienceSelection.fromJson(new JSONObject(cursor.getString(8))),
                            cursor.getString(9),
                            cursor.getInt(10),
                            cursor.getInt(11) == 1
                    );
                    index++;
                } catch (final JSONException ignored) {
                    // Failed to parse the JSON, just skip it
                }
            }

            return items;
        } finally {
            cursor.close();
        }
    }

    /**
     * Starts the upload service for each of the given videos.
     *
     * @param videos The items to queue
     */
    public final void enqueue(final UploadItem... videos) {
        // This runs in the background because preparing each upload may fetch a profile token over
        // the network.
        new UploadQueueTask(this, videos).execute();
    }

    /**
     * Adds a video to the queue and returns the new UploadItem instance.
     *
     * @param uri The video file Uri
     * @param fileName The video file name
     * @param mimeType The video mime type
     * @param size The video file size
     * @param profileId The Uri's profileId
     * @param profileType The Uri's profileType
     * @param title The Uri's video title
     * @param description The Uri's video description
     * @param privacy The Uri's video privacy
     * @param audience Any applicable audience selections
     * @return A newly created UploadItem
     */
    public final UploadItem addItem(
            final Uri uri,
            final String fileName,
            final String mimeType,
            final long size,
            final String profileId,
            final int profileType,
            final String title,
            final String description,
            final String privacy,
            final AudienceSelection audience
    ) {
        // Keys must match the queue's column names. in_progress is not set here, and the returned
        // item reports false.
        ContentValues values = new ContentValues();
        values.put("uri", uri.toString());
        values.put("file_name", fileName);
        values.put("mime_type", mimeType);
        values.put("size", size);
        values.put("profile_id", profileId);
        values.put("profile_type", profileType);
        values.put("title", title);
        values.put("description", description);
        values.put("privacy", privacy);
        // audience must be non-null. It is stored as a JSON string and parsed back in getQueue.
        values.put("custom_privacy", audience.toJson().toString());

        Uri newUri = context.getContentResolver().insert(VideoUploaderContract.QUEUE_URI, values);

        // The new row id is parsed from the Uri that insert returns.
        return new UploadItem(
                ContentUris.parseId(newUri),
                uri,
                fileName,
                mimeType,
                title,
                description,
                size,
                privacy,
                audience,
                profileId,
                profileType,
                false
        );
    }

    /**
     * Deletes a video from the queue.
     *
     * @param id The id of the video to delete.
     */
    public final void remove(final long id) {
        // An id of 0 is ignored and deletes nothing.
        if (id == 0) {
            return;
        }

        Uri uri = ContentUris.withAppendedId(VideoUploaderContract.QUEUE_URI, id);
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Clears the upload queue.
     */
    public final void clearQueue() {
        // Every row is deleted, including any marked in progress.
        context.getContentResolver().delete(VideoUploaderContract.QUEUE_URI, null, null);
    }

    /**
     * Marks a video as being in progress.
     *
     * @param id The id of the video to modify.
     */
    public final void markInProgress(final long id) {
        // As in remove, an id of 0 leaves every row unchanged.
        if (id == 0) {
            return;
        }

        Uri uri = ContentUris.withAppendedId(VideoUploaderContract.QUEUE_URI, id);
        ContentValues values = new ContentValues();
        values.put("in_progress", 1);

        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Clears all videos in progress.
     */
    public final void clearInProgress() {
        // No values are passed; the provider behind IN_PROGRESS_URI decides what is reset.
        context.getContentResolver().update(VideoUploaderContract.IN_PROGRESS_URI, null, null, null);
    }
}
