/*
 * Dialog-sized screen for editing a custom audience. A spinner picks the privacy option, and two
 * auto-complete fields name friends to show the video to or hide it from. The incoming
 * AudienceSelection preselects the spinner. OK builds a new AudienceSelection and returns it as
 * the activity result under customSettingsExtra. The listener classes call back into saveSettings
 * and read the injected views and eventManager.
 */
package net.zalronix.videouploader;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Hashtable;

import net.zalronix.videouploader.events.ArgsHolder;
import net.zalronix.videouploader.events.RequestArgs;
import net.zalronix.videouploader.events.StringHolder;
import net.zalronix.videouploader.model.AudienceSelection;
import net.zalronix.videouploader.ui.NoDefaultSpinner;
import net.zalronix.videouploader.util.ScreenSizeHelper;

import roboguice.event.Observes;
import roboguice.inject.InjectView;

public class PrivacyActivity extends BaseActivity {

	// Data Members =======================================================

	public static String customSettingsExtra = "custom-settings";

	/**
	 * idToName and nameToId pair friend ids with display names; getIdsFromText reads nameToId, so
	 * any typed name missing from it is dropped from the result.
	 */
	final Hashtable<String, String> idToName = new Hashtable<String, String>();
	final Hashtable<String, String> nameToId = new Hashtable<String, String>();

	@InjectView(R.id.privacy)
	NoDefaultSpinner privacySpinner;

	@InjectView(R.id.visibleTo)
	MultiAutoCompleteTextView visibleToView;

	@InjectView(R.id.hideFrom)
	MultiAutoCompleteTextView hideFromView;

	@InjectView(R.id.ok)
	Button okButton;

	@InjectView(R.id.cancel)
	Button cancelButton;

	@InjectView(R.id.progress_panel)
	RelativeLayout progressPanel;

	@InjectView(R.id.content_panel)
	ScrollView contentPanel;

	@InjectView(R.id.buttons)
	LinearLayout buttonsPanel;

	/**
	 * The selection supplied by the caller; only its selection label is read here, to preselect
	 * the spinner.
	 */
	AudienceSelection settings;

	// Public Operations ==================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		eventManager.fire(new StringHolder("/Privacy"));

		final Resources resources = getResources();
		// Large screens get a fixed square window, privacy_size pixels on each side; smaller
		// screens fill the whole display.
		if (ScreenSizeHelper.isLargeScreen(resources.getConfiguration())) {
			getWindow().setLayout(resources.getDimensionPixelSize(R.dimen.privacy_size),
					resources.getDimensionPixelSize(R.dimen.privacy_size));
		} else {
			getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}

		// Callers must supply the current AudienceSelection under customSettingsExtra; if the
		// intent has no extras, or the entry is missing, the lines below throw
		// NullPointerException.
		settings = (AudienceSelection) getIntent().getExtras().getSerializable(customSettingsExtra);

		final ArrayAdapter<CharSequence> privacyOptions = ArrayAdapter.createFromResource(this, R.array.privacy_visible_to_array,
				android.R.layout.simple_spinner_item);

		privacyOptions.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		privacySpinner.setAdapter(privacyOptions);
		privacySpinner.setSelection(privacyOptions.getPosition(settings.getSelection()));
		privacySpinner.setOnItemSelectedListener(new PrivacySpinnerListener(this));

		// The reply arrives as an ArgsHolder in handlePermissions, which starts FriendsLoaderTask
		// with its granted flag and permissions.
		eventManager.fire(new RequestArgs(0, "user_friends", "read_friendlists"));

		okButton.setOnClickListener(new PrivacyOkListener(this));

		cancelButton.setOnClickListener(new PrivacyCancelListener(this));
	}

	// Protected Operations ===============================================

	@Override
	protected final int getLayoutId() {
		return R.layout.privacy;
	}

	@Override
	protected final boolean showAuthMenu() {
		return false;
	}

	// Event Processors ===================================================

	void handlePermissions(@Observes ArgsHolder request) {
		// RoboGuice calls this observer for each ArgsHolder fired in this activity's context, so
		// every reply starts a new FriendsLoaderTask.
		new FriendsLoaderTask(this, request.isGranted(), request.getPermissions()).execute();
	}

	/**
	 * Stores the selected privacy settings as the activity result.
	 * 
	 * @return false if no privacy option is selected
	 */
	boolean saveSettings() {
		boolean saved;

		// INVALID_POSITION means no option was ever chosen; the activity then stays open with the
		// error dialog, and no result is set.
		if (privacySpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
			showInvalidPrivacyDialog();
			saved = false;
		} else {
			final ArrayList<String> visibleIds = getIdsFromText(visibleToView);
			final ArrayList<String> hiddenIds = getIdsFromText(hideFromView);
			// The spinner's visible label, not its index, is stored as the selection;
			// UploaderService.buildPrivacyJson later maps that label to a Graph privacy value.
			final AudienceSelection newSettings = new AudienceSelection(privacySpinner
					.getSelectedItem().toString(), visibleIds, hiddenIds);

			final Intent result = new Intent();
			result.putExtra(customSettingsExtra, newSettings);

			// The caller receives RESULT_OK and the new settings once PrivacyOkListener finishes
			// the activity.
			setResult(RESULT_OK, result);
			saved = true;
		}

		return saved;
	}

	/**
	 * Splits the text on commas, trims each piece and keeps the ids of names found in nameToId.
	 * Example: "Ann, Bob, " with only Ann known yields a list holding just Ann's id, because the
	 * blank trailing piece and the unknown Bob are skipped. Order follows the text, and duplicates
	 * are kept.
	 */
	private ArrayList<String> getIdsFromText(MultiAutoCompleteTextView friendsText) {
		final ArrayList<String> names = new ArrayList<String>();
		final String[] toNames = friendsText.getText().toString().split(",");

		for (final String name : toNames) {
			if (name.trim().length() > 0 && nameToId.containsKey(name.trim()))
				names.add(nameToId.get(name.trim()));
		}

		return names;
	}

}
