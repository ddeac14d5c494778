package net.zalronix.videouploader.util;

import android.content.res.Configuration;

final class HoneycombScreenSizeImpl
  implements ScreenSizeImpl
{
  @Override
  public final boolean isLargeScreen(Configuration paramConfiguration)
  {
    // Large means the layout size is at least size class 3.
    return paramConfiguration.isLayoutSizeAtLeast(3);
  }
}
