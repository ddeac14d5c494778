/*
 * Builds the long-press menu for a gallery video. It first logs an analytics event, then titles
 * the menu with the file name and adds upload, play, share and delete entries.
 */
package net.zalronix.videouploader.ui.fragments;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.events.AnalyticsEvent;
import net.zalronix.videouploader.model.UploadItem;

final class GalleryContextMenuListener implements View.OnCreateContextMenuListener {
    final GalleryFragment fragment;

    GalleryContextMenuListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        fragment.showResult(new AnalyticsEvent("UI", "Show", "Context Menu"));
        // The AdapterContextMenuInfo carries the pressed position, which is used to look the item
        // up in the grid's adapter.
        UploadItem uploadItem = (UploadItem) fragment.videoGrid.getAdapter().getItem(
                ((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        menu.setHeaderTitle(uploadItem.getFileName());
        // Item ids 1 to 4 must match the cases in GalleryFragment.onContextItemSelected; the
        // fourth argument sets the display order.
        menu.add(0, 1, 0, fragment.getString(R.string.menu_upload));
        menu.add(0, 2, 1, fragment.getString(R.string.menu_play));
        menu.add(0, 3, 2, fragment.getString(R.string.menu_share));
        menu.add(0, 4, 3, fragment.getString(R.string.menu_delete));
    }
}
