/*
 * Downloads an image over HTTP or HTTPS and decodes it to a Bitmap. fetchBitmap opens the body
 * through openStream, decodes it and closes it, and any IOException yields null. openStream
 * accepts only HttpURLConnection results, follows redirects, requires a 200 response and wraps the
 * body in FullySkippingInputStream, whose skip keeps going until the requested count or the end of
 * the stream.
 */
package net.zalronix.videouploader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class HttpBitmapFetcher
{
  public static Bitmap fetchBitmap(String url)
  {
    Bitmap bitmap = null;
    try
    {
      InputStream in = openStream(url);
      bitmap = BitmapFactory.decodeStream(in);
      in.close();
    }
    catch (IOException e)
    {
    }
    return bitmap;
  }

  private static InputStream openStream(String url)
    throws IOException
  {
    URLConnection connection = new URL(url).openConnection();
    if (!(connection instanceof HttpURLConnection))
      throw new IOException("Not an HTTP connection");
    try
    {
      HttpURLConnection httpConnection = (HttpURLConnection)connection;
      httpConnection.setAllowUserInteraction(false);
      httpConnection.setInstanceFollowRedirects(true);
      httpConnection.setRequestMethod("GET");
      httpConnection.connect();
      int responseCode = httpConnection.getResponseCode();
      if (responseCode != 200)
        throw new IOException("Failure getting content.");
      return new FullySkippingInputStream(httpConnection.getInputStream());
    }
    catch (Exception e)
    {
      // Every failure in the block above, including the non-200 check, becomes this one
      // IOException, so the earlier message is lost.
      throw new IOException("Error connecting");
    }
  }
}
