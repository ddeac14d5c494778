package net.zalronix.videouploader.util;

import android.app.Activity;

/**
 * Version-specific action bar operations. ActionBarHelper picks one implementation by API level.
 */
abstract interface ActionBarImpl
{
  public abstract void hideHomeButton(Activity paramActivity);

  public abstract void invalidateMenu(Activity paramActivity);
}
