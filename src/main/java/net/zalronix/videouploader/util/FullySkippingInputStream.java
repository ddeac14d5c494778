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
  public FullySkippingInputStream(InputStream in)
  {
    super(in);
  }

  // Keeps skipping until the requested count is reached; when the wrapped stream skips nothing, one byte is read instead so the end of the stream can be detected
  @Override
  public final long skip(long count)
    throws IOException
  {
    // A zero or negative request returns 0 without touching the stream.
    long skipped = 0L;
    while (skipped < count)
    {
      long step = this.in.skip(count - skipped);
      if (step == 0L)
      {
        // At end of stream the partial count is returned, so skip(10) after 4 bytes returns 4.
        if (read() < 0)
          return skipped;
        step = 1L;
      }
      skipped += step;
    }
    return skipped;
  }
}
