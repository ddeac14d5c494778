/*
 * Content provider for the upload queue table. A UriMatcher sorts incoming addresses into the
 * whole queue, one row by id, or the in-progress view, and each operation accepts only some of
 * these. Every change notifies the content resolver, and query cursors are registered for the same
 * notifications, so observers refresh after inserts, deletes and updates.
 */
package net.zalronix.videouploader.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

import net.zalronix.videouploader.VideoUploaderContract;

public class UploadQueueProvider extends ContentProvider {
	private static final UriMatcher URI_MATCHER;
	/**
	 * Maps each exposed column to itself, which limits query projections to these names.
	 */
	private static HashMap<String, String> PROJECTION_MAP;
	private UploadQueueOpenHelper dbHelper;

	static {
		// 1: all records, 2: single record, 3: in-progress records
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI("net.zalronix.provider.VideoUploader", "uploadQueue", 1);
		URI_MATCHER.addURI("net.zalronix.provider.VideoUploader", "uploadQueue/#", 2);
		URI_MATCHER.addURI("net.zalronix.provider.VideoUploader", "uploadQueue/inProgress", 3);

		PROJECTION_MAP = new HashMap<String, String>();
		PROJECTION_MAP.put("_id", "_id");
		PROJECTION_MAP.put("uri", "uri");
		PROJECTION_MAP.put("file_name", "file_name");
		PROJECTION_MAP.put("mime_type", "mime_type");
        PROJECTION_MAP.put("size", "size");
        PROJECTION_MAP.put("title", "title");
        PROJECTION_MAP.put("description", "description");
        PROJECTION_MAP.put("privacy", "privacy");
        PROJECTION_MAP.put("custom_privacy", "custom_privacy");
		PROJECTION_MAP.put("profile_id", "profile_id");
		PROJECTION_MAP.put("profile_type", "profile_type");
		PROJECTION_MAP.put("in_progress", "in_progress");
	}

    public String getType(Uri uri) {
		String contentType = null;

		switch (URI_MATCHER.match(uri)) {
		case 1:
			contentType = "vnd.android.cursor.dir/vnd.zalronix.videouploader.uploadQueue";
			break;
		case 2:
			contentType = "vnd.android.cursor.item/vnd.zalronix.videouploader.uploadQueue";
			break;
		case 3:
			contentType = "vnd.android.cursor.dir/vnd.zalronix.videouploader.inProgressQueue";
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri " + uri);
		}

		return contentType;
	}

	/**
	 * The helper only opens the database on the first getWritableDatabase call.
	 */
	public boolean onCreate() {
		this.dbHelper = new UploadQueueOpenHelper(this.getContext());
		return true;
	}

	public Cursor query(Uri uri, String[] projection, String selection,
	        String[] selectionArgs, String sortOrder) {
		final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("uploadqueue");
		qb.setProjectionMap(PROJECTION_MAP);

		String id = null;
		// For a single-row address the caller's selection is replaced by an id match on the second
		// path segment, for example "uploadQueue/7" selects _id 7.
		if (URI_MATCHER.match(uri) == 2) {
			id = uri.getPathSegments().get(1);
            selection = "_id = ?";
		}

		String[] args = selectionArgs;
		// The id becomes the selection argument only when the caller passed no selectionArgs of
		// its own.
		if (id != null && selectionArgs == null) {
			args = new String[] { id };
		}

        final Cursor cursor = qb.query(this.dbHelper.getWritableDatabase(),
		        projection, selection, args, null, null, sortOrder);

		// Registers the cursor on the requested address so a later notifyChange on it lets the
		// cursor's observers know to reload.
		cursor.setNotificationUri(this.getContext().getContentResolver(), uri);

		return cursor;
	}

	public Uri insert(Uri uri, ContentValues values) {
		// The address is not checked; every insert goes to the queue table.
		final long rowId = this.dbHelper.getWritableDatabase().insert("uploadqueue", null,
		        values);
        // The returned and notified address is the queue address with the new row id appended.
        final Uri insertUri = ContentUris.withAppendedId(VideoUploaderContract.QUEUE_URI, rowId);

		this.getContext().getContentResolver().notifyChange(insertUri, null);

		return insertUri;
	}

	/**
	 * The selection and selectionArgs parameters are not used.
	 */
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		String where = null;
		String[] args = null;

		switch (URI_MATCHER.match(uri)) {
		case 1:
			where = null;
			break;
        case 2:
            args = new String[] { uri.getPathSegments().get(1) };
			where = "_id = ?";
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri " + uri);
		}

        count = this.dbHelper.getWritableDatabase().delete(
		        "uploadqueue", where, args);

		// Notifies on the address as passed, which may be the whole queue or one row.
		this.getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

    /**
     * Only the single-row and in-progress addresses are accepted; the whole-queue address throws
     * UnsupportedOperationException.
     */
    public int update(Uri uri, ContentValues values, String selection,
	        String[] selectionArgs) {
		int count = 0;

		switch (URI_MATCHER.match(uri)) {
		case 2:
			count = this.dbHelper.getWritableDatabase().update("uploadqueue", values,
			        "_id = ?",
                    new String[] { uri.getPathSegments().get(1) });
			break;
		case 3:
            // For the in-progress address the passed values are ignored and in_progress is reset
            // to 0 on every row.
            final ContentValues cv = new ContentValues();
			cv.put("in_progress", 0);
            count = this.dbHelper.getWritableDatabase().update("uploadqueue", cv, null,
					new String[] {});
			break;
		default:
			throw new UnsupportedOperationException();
		}

		this.getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}
}
