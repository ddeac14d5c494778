/*
 * Builds the long-press menu for a queued video, with upload and remove entries, after logging an
 * analytics event. While progressEvents reports an upload in progress, neither a title nor any
 * entry is added.
 */
package net.zalronix.videouploader.ui.fragments;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.Session;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.events.AnalyticsEvent;
import net.zalronix.videouploader.model.UploadItem;

final class QueueContextMenuListener implements View.OnCreateContextMenuListener {
    final QueueFragment fragment;

    QueueContextMenuListener(QueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        fragment.showResult(new AnalyticsEvent("UI", "Show", "Context Menu"));
        // While an upload runs, no items are added, so the menu has nothing to choose.
        if (!fragment.progressEvents.isUploading()) {
            UploadItem uploadItem = (UploadItem) fragment.queueList.getAdapter().getItem(
                    ((AdapterView.AdapterContextMenuInfo) menuInfo).position);
            menu.setHeaderTitle(uploadItem.getFileName());
            // Ids 10 and 11 must match the cases in QueueFragment.onContextItemSelected.
            MenuItem uploadMenuItem = menu.add(0, 10, 0,
                    fragment.getString(R.string.menu_upload));
            menu.add(0, 11, 1, fragment.getString(R.string.menu_remove));
            Session session = Session.getActiveSession();
            // The upload entry is shown but stays disabled unless a network is available and the
            // active SDK Session exists and is open; the null check runs before isOpened.
            uploadMenuItem.setEnabled(fragment.networkActivityService.isNetworkAvailable()
                    && session != null && session.isOpened());
        }
    }
}
