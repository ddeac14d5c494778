/*
 * Handles the negative button of the gallery's delete confirmation; onClick does nothing, so
 * declining leaves the video as it is.
 */
package net.zalronix.videouploader.ui.fragments;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final GalleryFragment fragment;

    DeleteCancelListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
