/*
 * Handles the positive button of the gallery's delete confirmation by wrapping the chosen item's
 * URI in a UriHolder and passing it up through the fragment's showResult.
 */
package net.zalronix.videouploader.ui.fragments;

import android.content.DialogInterface;

import net.zalronix.videouploader.events.UriHolder;
import net.zalronix.videouploader.model.UploadItem;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final GalleryFragment fragment;
    /**
     * Captured when the menu entry is chosen, so the confirmation acts on that item.
     */
    private final UploadItem item;

    DeleteConfirmListener(GalleryFragment fragment, UploadItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.showResult(new UriHolder(item.getUri()));
    }
}
