/*
 * Reads values from the extras bundle of the injected activity's current intent, fetching that
 * bundle anew on every call instead of keeping it.
 */
package net.zalronix.videouploader.services;

import android.app.Activity;
import android.os.Bundle;

import com.google.inject.Inject;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public final class ActivityExtras {
    private final Activity activity;

    @Inject
    public ActivityExtras(Activity activity) {
        this.activity = activity;
    }

    public final boolean hasExtra(String key) {
        Bundle bundle = getIntentExtras();
        if (bundle == null) {
            return false;
        }
        return bundle.containsKey(key);
    }

    public final Object getExtra(String key) {
        // Unlike hasExtra, this method and getStringExtra throw a NullPointerException when the
        // intent carries no extras bundle, so call hasExtra first.
        return getIntentExtras().get(key);
    }

    public final String getStringExtra(String key) {
        return getIntentExtras().getString(key);
    }

    private Bundle getIntentExtras() {
        return activity.getIntent().getExtras();
    }
}
