package net.zalronix.videouploader.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import net.zalronix.videouploader.events.AlbumTarget;

final class PrivacyItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final UploadFragment fragment;

    PrivacyItemSelectedListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // The flag true marks a spinner change, while the picker result in UploadFragment posts
        // false. Programmatic selections in selectPrivacy bypass this listener.
        fragment.showResult(new AlbumTarget(
                        fragment.privacySpinner.getSelectedItem().toString(),
                        fragment.session.getCustomPrivacy(),
                        true));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
