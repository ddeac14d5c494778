/*
 * Builds a micro-size video thumbnail with ThumbnailUtils, returning null when the platform
 * returns none or memory runs out while decoding.
 */
package net.zalronix.videouploader.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class ActiveThumbnailRetriever
{
  public Bitmap getThumbnail(String path)
  {
    Bitmap bitmap = null;
    try
    {
      bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
    }
    catch (OutOfMemoryError e)
    {
    }
    return bitmap;
  }
}
