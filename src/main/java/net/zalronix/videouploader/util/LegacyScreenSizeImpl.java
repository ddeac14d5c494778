/*
 * Fallback for API levels before Honeycomb that never reports a large screen.
 */
package net.zalronix.videouploader.util;

import android.content.res.Configuration;

final class LegacyScreenSizeImpl
  implements ScreenSizeImpl
{
  @Override
  public final boolean isLargeScreen(Configuration configuration)
  {
    return false;
  }
}
