/*
 * On the like button, records an analytics click and then passes a SkipAction up through
 * FanFragment.showResult, in that order.
 */
package net.zalronix.videouploader.ui.fragments;

import android.view.View;

import net.zalronix.videouploader.events.AnalyticsEvent;
import net.zalronix.videouploader.events.SkipAction;

final class FanLikeListener implements View.OnClickListener {
    final FanFragment fragment;

    FanLikeListener(FanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showResult(new AnalyticsEvent("UI", "Click", "Like"));
        fragment.showResult(new SkipAction());
    }
}
