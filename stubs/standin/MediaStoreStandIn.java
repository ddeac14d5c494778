// Stand-in for Android's media store (MediaProvider, which Robolectric does not have): a content
// provider on authority "media" whose external videos are the files of one folder. It lists them
// with the MediaStore columns (duration read through MediaMetadataRetriever), opens them for
// reading and deletes them. The phone-storage and internal volumes are empty.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediaStoreStandIn extends ContentProvider {

    /** The folder whose files are the device's videos. */
    public static File folder;

    private final Map<String, Long> ids = new HashMap<String, Long>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The selection and its arguments are ignored, so all files (or the one with the given id)
        // come back, unlike MediaStore, which filters rows by them.
        final List<File> files = find(uri);
        if (projection == null) {
            projection = new String[] {"_id", "_display_name", "mime_type", "date_added", "duration", "_size", "title",
                    "description", "_data"};
        }
        // Only the exact sort order "title" is applied; any other leaves name order, whereas
        // MediaStore applies it as an SQL ORDER BY.
        if ("title".equals(sortOrder)) {
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return title(a).compareTo(title(b));
                }
            });
        }
        final MatrixCursor cursor = new MatrixCursor(projection);
        for (final File file : files) {
            final Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = column(file, projection[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        final List<File> files = find(uri);
        if (files.size() != 1) {
            throw new FileNotFoundException(uri.toString());
        }
        // The mode is ignored and the file always opens read-only, unlike MediaStore, which also
        // grants write modes.
        return ParcelFileDescriptor.open(files.get(0), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (final File file : find(uri)) {
            if (file.delete()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        final List<File> files = find(uri);
        return files.size() == 1 ? (String) column(files.get(0), "mime_type") : "vnd.android.cursor.dir/video";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert and update always throw here, unlike MediaStore, which supports both.
        throw new UnsupportedOperationException("videos are added as files");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("videos are changed as files");
    }

    /** The files a URI names: content://media/external/video/media[/id]. */
    private synchronized List<File> find(Uri uri) {
        final List<String> path = uri.getPathSegments();
        final List<File> found = new ArrayList<File>();
        if (path.size() < 3 || !path.get(0).equals("external") || !path.get(1).equals("video")) {
            return found;
        }
        final File[] files = folder.listFiles();
        Arrays.sort(files);
        for (final File file : files) {
            if (!ids.containsKey(file.getName())) {
                ids.put(file.getName(), (long) ids.size() + 1);
            }
            if (path.size() == 3 || path.get(3).equals(Long.toString(ids.get(file.getName())))) {
                found.add(file);
            }
        }
        return found;
    }

    private Object column(File file, String name) {
        if (name.equals("_id")) {
            return ids.get(file.getName());
        } else if (name.equals("_display_name")) {
            return file.getName();
        } else if (name.equals("mime_type")) {
            final String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
            return extension.equals("3gp") ? "video/3gpp" : "video/" + extension;
        } else if (name.equals("date_added")) {
            return file.lastModified() / 1000;
        } else if (name.equals("duration")) {
            return duration(file);
        } else if (name.equals("_size")) {
            return file.length();
        } else if (name.equals("title")) {
            return title(file);
        } else if (name.equals("description")) {
            return "";
        } else if (name.equals("_data")) {
            return file.getAbsolutePath();
        }
        throw new IllegalArgumentException("no column " + name);
    }

    private static String title(File file) {
        final int dot = file.getName().lastIndexOf('.');
        return dot > 0 ? file.getName().substring(0, dot) : file.getName();
    }

    private static long duration(File file) {
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            final String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
