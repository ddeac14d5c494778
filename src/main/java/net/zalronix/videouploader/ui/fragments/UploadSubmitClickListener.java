/*
 * On the upload button, checks the form and, only if the check passes, passes up an AbortAction
 * followed by a ProcessVideoEvent built from the target's id and type and the typed title and
 * description.
 */
package net.zalronix.videouploader.ui.fragments;

import android.view.View;

import net.zalronix.videouploader.events.AbortAction;
import net.zalronix.videouploader.events.ProcessVideoEvent;
import net.zalronix.videouploader.model.ProfileEntry;

final class UploadSubmitClickListener implements View.OnClickListener {
    final UploadFragment fragment;

    UploadSubmitClickListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The same form check as the queue button makes.
        if (fragment.validateForm()) {
            // Read again after validateForm, which has already rejected a null selection.
            ProfileEntry entry = (ProfileEntry) fragment.postToSpinner.getSelectedItem();
            fragment.showResult(new AbortAction());
            fragment.showResult(new ProcessVideoEvent(
                    entry.getId(),
                    entry.getType(),
                    fragment.titleEdit.getText().toString(),
                    fragment.descriptionEdit.getText().toString()));
        }
    }
}
