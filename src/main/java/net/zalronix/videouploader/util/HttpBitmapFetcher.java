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
  public static Bitmap fetchBitmap(String paramString)
  {
    Bitmap localBitmap = null;
    try
    {
      // Any connection failure, non-200 response or unreadable stream yields null.
      InputStream localInputStream = openStream(paramString);
      localBitmap = BitmapFactory.decodeStream(localInputStream);
      localInputStream.close();
    }
    catch (IOException localIOException)
    {
    }
    return localBitmap;
  }

  private static InputStream openStream(String paramString)
    throws IOException
  {
    URLConnection localURLConnection = new URL(paramString).openConnection();
    // Non-HTTP URLs are rejected before any request is made.
    if (!(localURLConnection instanceof HttpURLConnection))
      throw new IOException("Not an HTTP connection");
    try
    {
      HttpURLConnection localHttpURLConnection = (HttpURLConnection)localURLConnection;
      localHttpURLConnection.setAllowUserInteraction(false);
      localHttpURLConnection.setInstanceFollowRedirects(true);
      localHttpURLConnection.setRequestMethod("GET");
      localHttpURLConnection.connect();
      int i = localHttpURLConnection.getResponseCode();
      // Redirects are followed first, and then only exactly 200 is accepted.
      if (i != 200)
        throw new IOException("Failure getting content.");
      // Wrapped so that skip() advances the full count unless the stream ends.
      return new FullySkippingInputStream(localHttpURLConnection.getInputStream());
    }
    catch (Exception localException)
    {
      // Every failure above, including the non-200 check, surfaces as this single IOException.
      throw new IOException("Error connecting");
    }
  }
}
