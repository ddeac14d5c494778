package net.zalronix.videouploader.ui.fragments;

import android.view.View;

import net.zalronix.videouploader.events.AnalyticsEvent;
import net.zalronix.videouploader.events.ReadyAction;

final class QueueUploadClickListener implements View.OnClickListener {
    final QueueFragment fragment;

    QueueUploadClickListener(QueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.showResult(new AnalyticsEvent("UI", "Click", "Upload"));
        // Posts the analytics click first, then a ReadyAction. Whether this button is enabled
        // follows the rules in QueueFragment.setButtonsEnabled.
        fragment.showResult(new ReadyAction());
    }
}
