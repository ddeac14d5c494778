package net.zalronix.videouploader.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

public class ActiveThumbnailRetriever
{
  public Bitmap getThumbnail(String paramString)
  {
    Bitmap localBitmap = null;
    // An out-of-memory error while decoding yields null instead of a crash, so callers must handle
    // null.
    try
    {
      localBitmap = ThumbnailUtils.createVideoThumbnail(paramString, 3);
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
    }
    return localBitmap;
  }
}
