package net.zalronix.videouploader.ui.fragments;

import android.view.View;

import net.zalronix.videouploader.BaseActivity;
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
        ProfileEntry entry = (ProfileEntry) fragment.postToSpinner.getSelectedItem();
        // With no post target selected, the error is logged and the screen closes without
        // uploading.
        if (entry == null) {
            fragment.logException(new Exception(fragment.errorMessage));
            fragment.finishActivity();
            return;
        }

        // Posting to the own profile requires a privacy selection
        boolean isValid = true;
        // A position of -1 means no privacy item is selected.
        if (((ProfileEntry) fragment.postToSpinner.getSelectedItem()).getId().equals("me")
                && fragment.privacySpinner.getSelectedItemPosition() == -1) {
            ((BaseActivity) fragment.getActivity()).showInvalidPrivacyDialog();
            isValid = false;
        }

        if (isValid) {
            // The AbortAction is always posted before the ProcessVideoEvent that carries the
            // target id, type, title and description.
            fragment.showResult(new AbortAction());
            fragment.showResult(new ProcessVideoEvent(
                    entry.getId(),
                    entry.getType(),
                    fragment.titleEdit.getText().toString(),
                    fragment.descriptionEdit.getText().toString()));
        }
    }
}
