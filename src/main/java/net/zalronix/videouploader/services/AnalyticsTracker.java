/*
 * Forwards observed page views and events to the injected h object, but only while SessionStore
 * reports tracking enabled (the track_data preference, which defaults to true). A page view sends
 * the holder's value and then a built f object. An event sends one d built from the event's
 * category, action, label and value.
 */
package net.zalronix.videouploader.services;

import com.google.android.gms.analytics.d;
import com.google.android.gms.analytics.f;
import com.google.android.gms.analytics.h;
import com.google.inject.Inject;

import net.zalronix.videouploader.events.AnalyticsEvent;
import net.zalronix.videouploader.events.StringHolder;

import roboguice.event.Observes;

public final class AnalyticsTracker {

    @Inject
    SessionStore session;

    @Inject
    h tracker;

    public final void storePageView(@Observes StringHolder holder) {
        if (session.isTrackingEnabled()) {
            tracker.a(holder.getValue());
            tracker.a(new f().a());
        }
    }

    public final void storeEvent(@Observes AnalyticsEvent event) {
        if (session.isTrackingEnabled()) {
            tracker.a(new d().a(event.getCategory()).b(event.getAction()).c(event.getLabel())
                    .a(event.getValue()).a());
        }
    }
}
