/*
 * Produces a thumbnail Bitmap for a video URI, one instance per RoboGuice context. HTTP and HTTPS
 * URIs are downloaded as images by HttpBitmapFetcher; other URIs are resolved to a file path
 * through the content resolver and handed to a frame grabber chosen by API level. Null comes back
 * when no path is found or the grab fails.
 */
package net.zalronix.videouploader.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.google.inject.Inject;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class ThumbnailGenerator
{
  final ContentResolver contentResolver;

  @Inject
  public ThumbnailGenerator(ContentResolver resolver)
  {
    contentResolver = resolver;
  }

  private String getRealPathFromURI(Uri uri)
  {
    String path = null;
    // Only the _data column is requested; a null or empty cursor leaves the path null.
    Cursor cursor = contentResolver.query(uri, new String[] { "_data" }, null, null, null);
    if (cursor != null)
    {
      if (cursor.moveToFirst())
      {
        int column = cursor.getColumnIndexOrThrow("_data");
        path = cursor.getString(column);
      }
      cursor.close();
    }
    return path;
  }

  public Bitmap getVideoThumbnail(Uri uri)
  {
    Bitmap bitmap = null;
    if ((uri.getScheme().equals("http")) || (uri.getScheme().equals("https")))
    {
      bitmap = HttpBitmapFetcher.fetchBitmap(uri.toString());
    }
    else
    {
      String path = getRealPathFromURI(uri);
      if (path != null)
      {
        // Below Froyo the reflective retriever is used, Froyo and later use ThumbnailUtils.
        bitmap = Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO
            ? new LegacyThumbnailRetriever().getThumbnail(path)
            : new ActiveThumbnailRetriever().getThumbnail(path);
      }
    }
    return bitmap;
  }
}
