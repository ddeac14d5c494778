package net.zalronix.videouploader.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Filter whose skip() never stops short before the end of the stream. Other calls pass straight
 * through.
 */
final class FullySkippingInputStream extends FilterInputStream
{
  public FullySkippingInputStream(InputStream paramInputStream)
  {
    super(paramInputStream);
  }

  // Keeps skipping until the requested count is reached; when the wrapped stream skips nothing, one byte is read instead so the end of the stream can be detected
  @Override
  public final long skip(long paramLong)
    throws IOException
  {
    // A zero or negative request returns 0 without touching the stream.
    long l1 = 0L;
    while (l1 < paramLong)
    {
      long l2 = this.in.skip(paramLong - l1);
      if (l2 == 0L)
      {
        // At end of stream the partial count is returned, so skip(10) after 4 bytes returns 4.
        if (read() < 0)
          return l1;
        l2 = 1L;
      }
      l1 += l2;
    }
    return l1;
  }
}
