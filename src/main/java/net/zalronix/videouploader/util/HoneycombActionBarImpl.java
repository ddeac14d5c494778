package net.zalronix.videouploader.util;

import android.app.ActionBar;
import android.app.Activity;

final class HoneycombActionBarImpl
  implements ActionBarImpl
{
  @Override
  public final void hideHomeButton(Activity paramActivity)
  {
    // getActionBar() can return null, for example when the theme has no action bar, and then
    // nothing is hidden.
    ActionBar localActionBar = paramActivity.getActionBar();
    if (localActionBar != null)
      localActionBar.setDisplayShowHomeEnabled(false);
  }

  @Override
  public final void invalidateMenu(Activity paramActivity)
  {
    paramActivity.invalidateOptionsMenu();
  }
}
