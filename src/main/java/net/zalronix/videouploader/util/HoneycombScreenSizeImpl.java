/*
 * Reports a large screen when the configuration's layout size is at least the large bucket.
 */
package net.zalronix.videouploader.util;

import android.content.res.Configuration;

final class HoneycombScreenSizeImpl
  implements ScreenSizeImpl
{
  @Override
  public final boolean isLargeScreen(Configuration configuration)
  {
    return configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
  }
}
