/*
 * Reacts to the post-to spinner. Three special ids request more data by passing a RequestArgs up,
 * and any other target decides which privacy controls are shown.
 */
package net.zalronix.videouploader.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import net.zalronix.videouploader.events.RequestArgs;
import net.zalronix.videouploader.model.ProfileEntry;

final class PostToItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final UploadFragment fragment;

    PostToItemSelectedListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // Reads the spinner's current selection rather than using the position argument; both
        // refer to the same entry.
        ProfileEntry entry = (ProfileEntry) fragment.postToSpinner.getSelectedItem();

        if (entry.getId().equals("LOAD_GROUPS")) {
            // Each loading id sends the same code 1001 together with its own string.
            fragment.showResult(new RequestArgs(1001, "user_groups"));
        } else if (entry.getId().equals("LOAD_PAGES")) {
            fragment.showResult(new RequestArgs(1001, "manage_pages"));
        } else if (entry.getId().equals("LOAD_EVENTS")) {
            fragment.showResult(new RequestArgs(1001, "user_events"));
        } else {
            // Only the id "me" shows the privacy label and spinner, and any other target hides
            // both. For example, a page id sets all three controls to GONE.
            int visibility = entry.getId().equals("me") ? View.VISIBLE : View.GONE;
            fragment.privacyLabel.setVisibility(visibility);
            fragment.privacySpinner.setVisibility(visibility);

            // The edit button also needs privacy position 4, the same rule as in selectPrivacy.
            if (visibility == View.VISIBLE
                    && fragment.privacySpinner.getSelectedItemPosition() == 4) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }

            // The result is that the button shows only for "me" with privacy position 4; "me" with
            // position 2 hides it.
            fragment.editPrivacyButton.setVisibility(visibility);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
