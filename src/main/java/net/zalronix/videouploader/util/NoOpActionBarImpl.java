/*
 * Used before Honeycomb, where both action bar operations do nothing.
 */
package net.zalronix.videouploader.util;

import android.app.Activity;

final class NoOpActionBarImpl
  implements ActionBarImpl
{
  @Override
  public final void hideHomeButton(Activity activity)
  {
  }

  @Override
  public final void invalidateMenu(Activity activity)
  {
  }
}
