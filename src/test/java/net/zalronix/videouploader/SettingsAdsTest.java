/*
 * Checks the preference screen, analytics hits, the ad listener with the purchase prompt, and
 * error reporting. The Tracker comes from the app's RoboGuice injector and keeps every hit as a
 * map in hits. tracked scans that list under its lock for any hit whose value under a key matches.
 * The tracking test turns off track_data in the default shared preferences and then expects the
 * hit count to stay put, so preference state set in one step carries into the next.
 */
package net.zalronix.videouploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;

import java.util.Map;

import org.acra.ErrorReporter;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

/**
 * Settings, usage analytics, the ad banner with the purchase prompt, and error reports.
 */
public class SettingsAdsTest extends AppTest {

    private static Tracker tracker() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(Tracker.class);
    }

    private static boolean tracked(String key, String value) {
        // Iterating under the list's monitor keeps the scan from overlapping with code that also
        // synchronizes on the list while adding hits.
        synchronized (tracker().hits) {
            for (final Map<String, String> hit : tracker().hits) {
                if (value.equals(hit.get(key))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void settingsMenuOpensPreferences() {
        final GalleryActivity gallery = openGallery();
        // Menu item 1 opens the preferences, and the started intent is reused to build
        // PreferencesActivity.
        shadowOf(gallery).clickMenuItem(1);
        final Intent settings = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());

        final PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, settings).setup().get();
        final CheckBoxPreference wifi = (CheckBoxPreference) preferences.findPreference("only_wifi");
        final CheckBoxPreference tracking = (CheckBoxPreference) preferences.findPreference("track_data");
        // The defaults are only_wifi unchecked and track_data checked.
        assertFalse(wifi.isChecked());
        assertTrue(tracking.isChecked());
        final Preference version = preferences.findPreference("version");
        // The version summary is filled when the preference's view is built, so getView runs
        // before the summary is read.
        version.getView(null, new ListView(preferences));
        assertEquals("1.0", version.getSummary());

        // The email entry holds a chooser that wraps an ACTION_SEND intent, addressed to the
        // developer_email string with the app name as subject.
        final Intent chooser = preferences.findPreference("pref_email_developer").getIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(preferences.getString(R.string.developer_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(preferences.getString(R.string.app_name), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void screensAndEventsReachAnalyticsOnlyWhileTrackingIsOn() {
        final GalleryActivity gallery = openGallery();
        idle();
        // Once idle, the opened gallery has recorded its screen and a Displayed event, and the
        // record button adds a Record event.
        assertTrue(tracked("&cd", "/Gallery"));
        assertTrue(tracked("&el", "Displayed"));

        gallery.findViewById(R.id.record).performClick();
        assertTrue(tracked("&el", "Record"));

        // commit writes synchronously, so tracking is already off when the ad event and the
        // preferences screen run, and the hit count must not grow.
        PreferenceManager.getDefaultSharedPreferences(gallery).edit().putBoolean("track_data", false).commit();
        final int before = tracker().hits.size();
        new AdEventListener(gallery).onAdOpened();
        Robolectric.buildActivity(PreferencesActivity.class).setup();
        assertEquals(before, tracker().hits.size());
    }

    @Test
    public void adEventsAreTrackedAndPurchaseButtonOffersTheStore() {
        final GalleryActivity gallery = openGallery();
        final AdEventListener ads = new AdEventListener(gallery);
        // A failed load with code 3 is fed first, but only the open, close and left-application
        // labels are checked.
        ads.onAdFailedToLoad(3);
        ads.onAdOpened();
        ads.onAdClosed();
        ads.onAdLeftApplication();
        assertTrue(tracked("&el", "Opened") && tracked("&el", "Closed") && tracked("&el", "Left Application"));

        gallery.findViewById(R.id.purchase).performClick();
        AlertDialog purchase = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(gallery.getString(R.string.should_purchase), shadowOf(purchase).getMessage().toString());
        // The negative button dismisses the prompt without starting anything, so a second prompt
        // is opened for the positive path.
        purchase.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(null, shadowOf(gallery).getNextStartedActivity());

        gallery.findViewById(R.id.purchase).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts ACTION_VIEW on the purchase_url string.
        final Intent store = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(gallery.getString(R.string.purchase_url), store.getDataString());
    }

    @Test
    public void errorsReachTheErrorReporterAndMessagesShow() {
        final GalleryActivity gallery = openGallery();
        final Exception logged = new Exception("logged");
        final Exception shown = new IllegalStateException("shown");
        final Exception messaged = new Exception("with message");

        // showException toasts the exception's own message, here shown, while showErrorMessage
        // toasts the given string resource instead of its exception's message. All three
        // exceptions must reach the reporter's list.
        gallery.logException(logged);
        gallery.showException(shown);
        assertEquals("shown", ShadowToast.getTextOfLatestToast());
        gallery.showErrorMessage(R.string.error_getting_videos, messaged);
        assertEquals(gallery.getString(R.string.error_getting_videos), ShadowToast.getTextOfLatestToast());

        assertTrue(ErrorReporter.a().reports.containsAll(java.util.Arrays.asList(logged, shown, messaged)));
    }
}
