/*
 * Stores session settings in the private "facebook-session" preference file, while the only_wifi
 * and track_data switches are read from the default shared preferences. Writes use commit, so they
 * are finished before the method returns. clearSession wipes only the private file, so both
 * switches survive sign-out.
 */
package net.zalronix.videouploader.services;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.google.inject.Inject;

import java.util.Arrays;

import net.zalronix.videouploader.model.AudienceSelection;

public final class SessionStore {

    @Inject
    Application application;

    @Inject
    Resources resources;

    /**
     * selection must not be null; getCustomPrivacy later splits the stored allow and deny strings
     * on commas.
     */
    public final void savePrivacy(String privacy, AudienceSelection selection) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("privacy", privacy);
        editor.putString("custom-privacy-selection", selection.getSelection());
        editor.putString("custom-privacy-allow", selection.getAllowString());
        editor.putString("custom-privacy-deny", selection.getDenyString());
        editor.commit();
    }

    public final String getPrivacy() {
        return getPrefs().getString("privacy", "");
    }

    public final void saveLimits(int maxLength, int maxSize) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("max_length", maxLength);
        editor.putInt("max_size", maxSize);
        // Writing false stops shouldRetrieveLimits from asking again, until clearSession removes
        // the key and the default of true applies once more.
        editor.putBoolean("retrieve-max", false);
        editor.commit();
    }

    public final boolean shouldRetrieveLimits() {
        return getPrefs().getBoolean("retrieve-max", true);
    }

    public final int getMaxLength() {
        // The defaults apply until saveLimits has run, and again after clearSession.
        return getPrefs().getInt("max_length", 120);
    }

    public final int getMaxSize() {
        return getPrefs().getInt("max_size", 104857600);
    }

    public final AudienceSelection getCustomPrivacy() {
        SharedPreferences prefs = getPrefs();
        // When no selection has been saved, the stored privacy name is used, or an empty string if
        // that is missing too.
        String selection = prefs.getString("custom-privacy-selection", getPrivacy());
        String allow = prefs.getString("custom-privacy-allow", "");
        String deny = prefs.getString("custom-privacy-deny", "");
        // An empty allow or deny string gives a one-element list holding an empty string, not an
        // empty list, because String.split returns the whole input when it finds no comma.
        return new AudienceSelection(selection, Arrays.asList(allow.split(",")), Arrays.asList(deny.split(",")));
    }

    public final boolean isOnlyWifi() {
        return PreferenceManager.getDefaultSharedPreferences(application).getBoolean("only_wifi", false);
    }

    public final boolean isTrackingEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(application).getBoolean("track_data", true);
    }

    public final boolean isFanCheckDismissed() {
        return getPrefs().getBoolean("fan_check_dismissed", false);
    }

    public final void dismissFanCheck() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("fan_check_dismissed", true);
        editor.commit();
    }

    public final void clearSession() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.clear();
        editor.commit();
    }

    private SharedPreferences getPrefs() {
        return application.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
    }
}
