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
  public ThumbnailGenerator(ContentResolver paramContentResolver)
  {
    contentResolver = paramContentResolver;
  }

  /**
   * Resolves a content URI to a file path through the _data column. It returns null when the query
   * gives no cursor or no row.
   */
  private String getRealPathFromURI(Uri paramUri)
  {
    String str = null;
    Cursor localCursor = contentResolver.query(paramUri, new String[] { "_data" }, null, null, null);
    if (localCursor != null)
    {
      if (localCursor.moveToFirst())
      {
        int i = localCursor.getColumnIndexOrThrow("_data");
        str = localCursor.getString(i);
      }
      localCursor.close();
    }
    return str;
  }

  public Bitmap getVideoThumbnail(Uri paramUri)
  {
    Bitmap localBitmap = null;
    // The URI must have a scheme. http and https are fetched over the network, and any other
    // scheme is resolved to a local file path first.
    if ((paramUri.getScheme().equals("http")) || (paramUri.getScheme().equals("https")))
    {
      new HttpBitmapFetcher();
      localBitmap = HttpBitmapFetcher.fetchBitmap(paramUri.toString());
    }
    else
    {
      String str = getRealPathFromURI(paramUri);
      if (str != null)
      {
        // API levels below 8 use the reflective legacy retriever, and 8 and up use ThumbnailUtils.
        localBitmap = Integer.parseInt(Build.VERSION.SDK) < 8
            ? new LegacyThumbnailRetriever().getThumbnail(str)
            : new ActiveThumbnailRetriever().getThumbnail(str);
      }
    }
    return localBitmap;
  }
}
