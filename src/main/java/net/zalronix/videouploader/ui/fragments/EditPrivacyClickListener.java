/*
 * Opens the privacy picker when the edit privacy button is clicked; the picker's result comes back
 * in UploadFragment.onActivityResult.
 */
package net.zalronix.videouploader.ui.fragments;

import android.view.View;

final class EditPrivacyClickListener implements View.OnClickListener {
    final UploadFragment fragment;

    EditPrivacyClickListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.openPrivacyPicker();
    }
}
