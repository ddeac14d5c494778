/*
 * Action bar operations for Honeycomb and later: hides the home icon when the activity has an
 * action bar, and invalidates the options menu.
 */
package net.zalronix.videouploader.util;

import android.app.ActionBar;
import android.app.Activity;

final class HoneycombActionBarImpl
  implements ActionBarImpl
{
  @Override
  public final void hideHomeButton(Activity activity)
  {
    ActionBar actionBar = activity.getActionBar();
    if (actionBar != null)
      actionBar.setDisplayShowHomeEnabled(false);
  }

  @Override
  public final void invalidateMenu(Activity activity)
  {
    activity.invalidateOptionsMenu();
  }
}
