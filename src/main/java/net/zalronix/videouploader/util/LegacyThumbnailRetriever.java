package net.zalronix.videouploader.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LegacyThumbnailRetriever
{
  /**
   * Passed to the reflected setMode so that only a frame is captured.
   */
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
    catch (NoSuchMethodException localNoSuchMethodException)
    {
    }
  }

  public Bitmap getThumbnail(String paramString)
  {
    Bitmap localBitmap;
    // Both reflected methods must have been found, otherwise no thumbnail is attempted and null is
    // returned.
    if ((setModeMethod != null) && (captureFrameMethod != null))
    {
      // The retriever is released on every path: after success, before returning null on the
      // expected failures, and before rethrowing anything else.
      MediaMetadataRetriever localRetriever = new MediaMetadataRetriever();
      try
      {
        setModeMethod.invoke(localRetriever, MODE_CAPTURE_FRAME_ONLY);
        localRetriever.setDataSource(paramString);
        localBitmap = (Bitmap)captureFrameMethod.invoke(localRetriever);
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        releaseQuietly(localRetriever);
        return null;
      }
      catch (IllegalAccessException localIllegalAccessException)
      {
        releaseQuietly(localRetriever);
        return null;
      }
      catch (InvocationTargetException localInvocationTargetException)
      {
        releaseQuietly(localRetriever);
        return null;
      }
      catch (RuntimeException localRuntimeException)
      {
        releaseQuietly(localRetriever);
        return null;
      }
      catch (Throwable localThrowable)
      {
        releaseQuietly(localRetriever);
        throw localThrowable;
      }
      releaseQuietly(localRetriever);
    }
    else
    {
      localBitmap = null;
    }
    return localBitmap;
  }

  /**
   * Release failures are swallowed so that cleanup never replaces the thumbnail result or the
   * exception being rethrown.
   */
  private static void releaseQuietly(MediaMetadataRetriever paramRetriever)
  {
    try
    {
      paramRetriever.release();
    }
    catch (RuntimeException | java.io.IOException localRuntimeException)
    {
    }
  }
}
