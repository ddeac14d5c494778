// Stand-in for Google Analytics' Tracker (h is its obfuscated base, holding the sending calls).
package com.google.android.gms.analytics;

public class Tracker extends h {
    public final String trackingId;
    public boolean exceptionReporting;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Turns on exception reporting. */
    public void a() {
        exceptionReporting = true;
    }
}
