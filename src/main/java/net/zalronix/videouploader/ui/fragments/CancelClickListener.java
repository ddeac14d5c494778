/*
 * On a click, reports a UI cancel analytics event to the owning fragment through showResult and
 * then closes that fragment.
 */
package net.zalronix.videouploader.ui.fragments;

import android.view.View;

import net.zalronix.videouploader.events.AnalyticsEvent;

final class CancelClickListener
  implements View.OnClickListener
{
  final UploadFragment fragment;

  CancelClickListener(UploadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v)
  {
    fragment.showResult(new AnalyticsEvent("UI", "Click", "Cancel"));
    fragment.close();
  }
}
