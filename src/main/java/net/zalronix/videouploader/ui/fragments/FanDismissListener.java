/*
 * On the dismiss button, records an analytics click and then passes a CancelAction up through
 * FanFragment.showResult, in that order.
 */
package net.zalronix.videouploader.ui.fragments;

import android.view.View;

import net.zalronix.videouploader.events.AnalyticsEvent;
import net.zalronix.videouploader.events.CancelAction;

final class FanDismissListener implements View.OnClickListener {
    final FanFragment fragment;

    FanDismissListener(FanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showResult(new AnalyticsEvent("UI", "Click", "Dismiss Like"));
        fragment.showResult(new CancelAction());
    }
}
