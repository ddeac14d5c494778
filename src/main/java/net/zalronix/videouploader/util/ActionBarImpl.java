/*
 * Contract for the per-API-level action bar operations that ActionBarHelper forwards to.
 */
package net.zalronix.videouploader.util;

import android.app.Activity;

interface ActionBarImpl
{
  void hideHomeButton(Activity activity);

  void invalidateMenu(Activity activity);
}
