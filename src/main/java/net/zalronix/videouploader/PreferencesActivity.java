/*
 * Preferences screen that loads a preference XML chosen by the launching intent and records a
 * "/Preferences" page view through the event manager. If the loaded screen has a
 * "pref_email_developer" entry, that entry opens an email chooser addressed to the developer, with
 * the app name as subject.
 */
package net.zalronix.videouploader;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.google.inject.Inject;

import net.zalronix.videouploader.events.StringHolder;
import net.zalronix.videouploader.services.AnalyticsTracker;

import roboguice.activity.RoboPreferenceActivity;
import roboguice.inject.InjectResource;

/**
 * This activity is responsible for displaying the main application
 * preferences page.
 */
public class PreferencesActivity extends RoboPreferenceActivity {

	// Data Members =======================================================

	@InjectResource(R.string.app_name)
	String appName;

	@InjectResource(R.string.developer_email)
	String developerEmail;

	@InjectResource(R.string.pref_email_developer_title)
	String emailChooserTitle;

	@Inject
	AnalyticsTracker analyticsTracker;

	// Public Operations ==================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that it applies to the views created
		// during creation.
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		super.onCreate(savedInstanceState);

		// Callers open a nested screen by passing its XML resource id in the "pref-screen" extra;
		// without that extra, R.xml.preferences_root is shown.
		int preferenceScreenRes = getIntent().getIntExtra("pref-screen", R.xml.preferences_root);

		eventManager.fire(new StringHolder("/Preferences"));

		addPreferencesFromResource(preferenceScreenRes);

		final PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("pref_email_developer");
		// Only screens that declare this key return a preference, so screens without it skip the
		// email setup.
		if (preferenceScreen != null) {
			final Intent sendEmail = new Intent(Intent.ACTION_SEND);

			sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[] { developerEmail });
			sendEmail.putExtra(Intent.EXTRA_SUBJECT, appName);
			sendEmail.setType("text/plain");

			preferenceScreen.setIntent(Intent.createChooser(sendEmail, emailChooserTitle));
		}
	}

}
