/*
 * On the clear button, records an analytics click and then passes an empty ItemHolder up. The
 * remove entry in QueueFragment's menu sends a holder that contains an item instead.
 */
package net.zalronix.videouploader.ui.fragments;

import android.view.View;

import net.zalronix.videouploader.events.AnalyticsEvent;
import net.zalronix.videouploader.events.ItemHolder;

final class QueueClearClickListener implements View.OnClickListener {
    final QueueFragment fragment;

    QueueClearClickListener(QueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.showResult(new AnalyticsEvent("UI", "Click", "Clear"));
        fragment.showResult(new ItemHolder());
    }
}
