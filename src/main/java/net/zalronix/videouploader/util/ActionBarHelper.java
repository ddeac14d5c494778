/*
 * Static entry points for action bar work that forward to an implementation chosen once, at class
 * load, by API level.
 */
package net.zalronix.videouploader.util;

import android.app.Activity;
import android.os.Build;

public final class ActionBarHelper
{
  static ActionBarImpl impl;

  static
  {
    // Below Honeycomb both calls do nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      impl = new HoneycombActionBarImpl();
    else
      impl = new NoOpActionBarImpl();
  }

  public static void hideHomeButton(Activity activity)
  {
    impl.hideHomeButton(activity);
  }

  public static void invalidateMenu(Activity activity)
  {
    impl.invalidateMenu(activity);
  }
}
