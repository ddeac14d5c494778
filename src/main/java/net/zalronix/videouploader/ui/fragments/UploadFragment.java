/*
 * Runs the upload form: title, description, a post-to target and a privacy choice, with upload,
 * queue and cancel buttons and a progress area. The view callbacks fill the spinners, set the
 * progress and enabled states and close the screen. The listeners in this package turn user input
 * into results passed up through showResult. Privacy is chosen in two ways. The spinner's listener
 * posts an AlbumTarget flagged true, while position 4 can open PrivacyActivity with request code
 * 257. On return, that picker posts an AlbumTarget flagged false, or a PrivacyCanceledAction if it
 * was cancelled.
 */
package net.zalronix.videouploader.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.inject.Inject;

import net.zalronix.videouploader.BaseActivity;
import net.zalronix.videouploader.PrivacyActivity;
import net.zalronix.videouploader.R;
import net.zalronix.videouploader.adapter.PickerAdapter;
import net.zalronix.videouploader.events.AlbumTarget;
import net.zalronix.videouploader.events.PrivacyCanceledAction;
import net.zalronix.videouploader.events.StringHolder;
import net.zalronix.videouploader.views.ProgressView;
import net.zalronix.videouploader.views.UploadView;
import net.zalronix.videouploader.model.AudienceSelection;
import net.zalronix.videouploader.model.ProfileEntry;
import net.zalronix.videouploader.upload.PrivacyController;
import net.zalronix.videouploader.upload.UploadPageController;
import net.zalronix.videouploader.util.ScreenSizeHelper;

import roboguice.inject.ContextSingleton;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

@ContextSingleton
public class UploadFragment extends BaseFragment implements ProgressView, UploadView {
	/**
	 * Used for the adapters, the picker intent and the screen-size check.
	 */
	@Inject Context context;
	@Inject PrivacyController privacySelectionPresenter;
    @Inject UploadPageController uploadPresenter;

    @InjectView(R.id.upload) Button uploadButton;
    @InjectView(R.id.cancel) Button cancelButton;
    @InjectView(R.id.queue) Button queueButton;
    @InjectView(R.id.editPrivacy) Button editPrivacyButton;
    /**
     * Package-visible like the other views here, so the listeners in this package can read them.
     */
    @InjectView(R.id.privacy) Spinner privacySpinner;
    @InjectView(R.id.postTo) Spinner postToSpinner;
    @InjectView(R.id.description) EditText descriptionEdit;
    @InjectView(R.id.title) EditText titleEdit;
    @InjectView(R.id.privacyLabel) TextView privacyLabel;
    @InjectView(R.id.content_panel) ScrollView contentPanel;

    @InjectView(R.id.upload_progress_filler) RelativeLayout progressFiller;
    @InjectView(R.id.upload_progress) ProgressBar progressBar;
    @InjectView(R.id.upload_progress_text) TextView progressText;

    /**
     * Message of the exception that validateForm logs when no post target is selected.
     */
    @InjectResource(R.string.error_unknown) String errorMessage;

    /**
     * Kept in a field so selectPrivacy can detach and reattach this same instance.
     */
    private AdapterView.OnItemSelectedListener privacyListener = new PrivacyItemSelectedListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.upload_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showResult(new StringHolder("/Upload"));

        // Only the post-to spinner gets its listener here; the privacy spinner receives
        // privacyListener from selectPrivacy.
        postToSpinner.setOnItemSelectedListener(new PostToItemSelectedListener(this));
        editPrivacyButton.setOnClickListener(new EditPrivacyClickListener(this));
        uploadButton.setOnClickListener(new UploadSubmitClickListener(this));
        queueButton.setOnClickListener(new UploadClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 257 is the request code openPrivacyPicker uses. On RESULT_OK, the chosen
        // AudienceSelection is read from the extra named PrivacyActivity.customSettingsExtra and
        // posted together with the spinner's current label.
        if (requestCode == 257 && resultCode == Activity.RESULT_OK) {
            showResult(new AlbumTarget(
                    privacySpinner.getSelectedItem().toString(),
                    (AudienceSelection) data.getSerializableExtra(PrivacyActivity.customSettingsExtra),
                    false));
        } else if (requestCode == 257) {
            // Any other result code for 257, such as leaving the picker with back, is treated as a
            // cancel.
            showResult(new PrivacyCanceledAction());
        } else {
            // Other request codes get the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void selectPrivacy(int position, boolean openPicker) {
        // The listener is detached only around this one setSelection call. Because privacyListener
        // is reattached even if it was never set before, the first selectPrivacy call is what
        // connects the privacy spinner at all.
        privacySpinner.setOnItemSelectedListener(null);
        // false skips the selection animation.
        privacySpinner.setSelection(position, false);
        privacySpinner.setOnItemSelectedListener(privacyListener);
        // Position 4 is the only one that shows the edit button, the same rule as in
        // PostToItemSelectedListener. When openPicker is true, it also opens the picker at once.
        editPrivacyButton.setVisibility(position == 4 ? View.VISIBLE : View.GONE);
        if (openPicker && position == 4) {
            openPrivacyPicker();
        }
    }

    @Override
    public final void resetPrivacyOptions(int position) {
        // A fresh adapter built from R.array.privacy_array replaces the options. selectPrivacy
        // then restores the given position without opening the picker.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.privacy_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        privacySpinner.setAdapter(adapter);
        selectPrivacy(position, false);
    }

    @Override
    public final void setProgressVisible(boolean isProgressVisible) {
        // The flag sets the upload button's visibility: true shows it and false sets it to GONE.
        uploadButton.setVisibility(isProgressVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setProgressState(boolean isVisible, int messageId) {
        // messageId must be a string resource id; the text is set even when the bar is hidden.
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        progressText.setText(messageId);
}

    @Override
    public final void setEnabled(boolean isEnabled) {
        // Disabled means the progress filler takes the content panel's place and the upload and
        // queue buttons stop accepting clicks; the cancel button is not changed.
        progressFiller.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
        contentPanel.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        uploadButton.setEnabled(isEnabled);
        queueButton.setEnabled(isEnabled);
    }

    @Override
    public final void showMessage(String titleMessage, String descriptionMessage) {
        // Both edits are overwritten, including any text the user has typed.
        titleEdit.setText(titleMessage);
        descriptionEdit.setText(descriptionMessage);
    }

    @Override
    public final void setAccounts(ProfileEntry[] items, int position) {
        // position must be a valid index into items; false skips the animation.
        PickerAdapter postToAdapter = new PickerAdapter(context, items);
        postToSpinner.setAdapter(postToAdapter);
        postToSpinner.setSelection(position, false);
    }

    @Override
    public final int getSelectedPosition() {
        // INVALID_POSITION when nothing is selected, for example with no adapter or an empty one.
        return postToSpinner.getSelectedItemPosition();
    }

    @Override
    public final void close() {
        // Reset the form before finishing on large screens
        if (ScreenSizeHelper.isLargeScreen(context.getResources().getConfiguration())) {
            // The bar is hidden with the select_video text, and then setEnabled(false) swaps in
            // the progress filler and disables upload and queue.
            setProgressState(false, R.string.select_video);
            setEnabled(false);
        }

        // Finishing happens on every screen size, not only on large ones.
        finishActivity();
    }

    /**
     * The form check of the upload and queue buttons. With no post target selected, the error is
     * logged and the screen closes without uploading. Posting to the own profile requires a
     * privacy selection.
     */
    final boolean validateForm() {
        // The selected item is null when the post-to spinner has no items yet.
        ProfileEntry entry = (ProfileEntry) postToSpinner.getSelectedItem();
        if (entry == null) {
            logException(new Exception(errorMessage));
            finishActivity();
            return false;
        }
        // INVALID_POSITION means the privacy spinner has no selection, for example before
        // resetPrivacyOptions has installed its options; targets other than "me" skip this check.
        if (entry.getId().equals("me") && privacySpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            ((BaseActivity) getActivity()).showInvalidPrivacyDialog();
            return false;
        }
        return true;
    }

    final void openPrivacyPicker() {
        Intent intent = new Intent(context, PrivacyActivity.class);
        // The session's current custom privacy is sent under the same extra name that
        // onActivityResult reads the result from.
        intent.putExtra(PrivacyActivity.customSettingsExtra, session.getCustomPrivacy());
        startActivityForResult(intent, 257);
    }
}
