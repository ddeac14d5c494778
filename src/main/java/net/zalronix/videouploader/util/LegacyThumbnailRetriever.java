/*
 * Grabs a video frame through the older MediaMetadataRetriever frame-capture calls, reached by
 * reflection, which ThumbnailGenerator uses below Froyo. getThumbnail sets the capture mode,
 * points the retriever at the path and captures a frame. The retriever is released on every way
 * out, and the listed exceptions give null.
 */
package net.zalronix.videouploader.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LegacyThumbnailRetriever
{
  private static final int MODE_CAPTURE_FRAME_ONLY = 2;
  private static Method captureFrameMethod;
  private static Method setModeMethod;

  // The legacy frame capture methods are looked up by reflection; they stay null where the platform lacks them
  static
  {
    try
    {
      setModeMethod = MediaMetadataRetriever.class.getMethod("setMode", new Class[] { Integer.TYPE });
      captureFrameMethod = MediaMetadataRetriever.class.getMethod("captureFrame", new Class[0]);
    }
    catch (NoSuchMethodException e)
    {
    }
  }

  public Bitmap getThumbnail(String path)
  {
    Bitmap bitmap;
    // When either reflected method is missing, no retriever is created and the result is null.
    if ((setModeMethod != null) && (captureFrameMethod != null))
    {
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      try
      {
        setModeMethod.invoke(retriever, MODE_CAPTURE_FRAME_ONLY);
        retriever.setDataSource(path);
        bitmap = (Bitmap)captureFrameMethod.invoke(retriever);
      }
      catch (IllegalArgumentException e)
      {
        releaseQuietly(retriever);
        return null;
      }
      catch (IllegalAccessException e)
      {
        releaseQuietly(retriever);
        return null;
      }
      catch (InvocationTargetException e)
      {
        releaseQuietly(retriever);
        return null;
      }
      catch (RuntimeException e)
      {
        releaseQuietly(retriever);
        return null;
      }
      catch (Throwable t)
      {
        // Errors and other throwables still release the retriever before propagating.
        releaseQuietly(retriever);
        throw t;
      }
      releaseQuietly(retriever);
    }
    else
    {
      bitmap = null;
    }
    return bitmap;
  }

  /**
   * Release failures are swallowed so cleanup never replaces the method's own result or exception.
   */
  private static void releaseQuietly(MediaMetadataRetriever retriever)
  {
    try
    {
      retriever.release();
    }
    catch (RuntimeException | java.io.IOException e)
    {
    }
  }
}
