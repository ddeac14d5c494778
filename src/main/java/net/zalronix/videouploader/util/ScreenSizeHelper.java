/*
 * Answers whether the screen is large through an implementation picked once at class load: a
 * layout-size check from Honeycomb on, otherwise always false.
 */
package net.zalronix.videouploader.util;

import android.content.res.Configuration;
import android.os.Build;

public final class ScreenSizeHelper
{
  static ScreenSizeImpl impl;

  static
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      impl = new HoneycombScreenSizeImpl();
    else
      impl = new LegacyScreenSizeImpl();
  }

  public static boolean isLargeScreen(Configuration configuration)
  {
    return impl.isLargeScreen(configuration);
  }
}
