/*
 * Creates one Google Analytics tracker when this singleton provider is constructed and returns
 * that same instance from every get, so all injected Trackers share it.
 */
package net.zalronix.videouploader.inject;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

@Singleton
public class TrackerProvider implements Provider<Tracker> {

    private Tracker tracker;

    @Inject
    public TrackerProvider(final Application application) {
        // Built from the Application, so the tracker's context is the app's.
        tracker = GoogleAnalytics.getInstance(application).newTracker("UA-XXXXXXXX-X");
        tracker.a();
    }

    @Override
    public Tracker get() {
        return tracker;
    }
}
