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

    /**
     * Page views are reported only while the track_data preference is on. It is read from the
     * default preferences and defaults to true.
     */
    public final void storePageView(@Observes StringHolder holder) {
        if (session.isTrackingEnabled()) {
            tracker.a(holder.getValue());
            h pageTracker = tracker;
            f hitBuilder = new f();
            pageTracker.a(hitBuilder.a());
        }
    }

    /**
     * Events are dropped, not queued, while tracking is turned off.
     */
    public final void storeEvent(@Observes AnalyticsEvent event) {
        if (session.isTrackingEnabled()) {
            h eventTracker = tracker;
            d eventBuilder = new d();
            d withCategory = eventBuilder.a(event.getCategory());
            d withAction = withCategory.b(event.getAction());
            d withLabel = withAction.c(event.getLabel());
            d withValue = withLabel.a(event.getValue());
            eventTracker.a(withValue.a());
        }
    }
}
