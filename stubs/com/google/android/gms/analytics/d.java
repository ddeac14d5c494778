// Stand-in for Google Analytics' obfuscated event hit builder: category, action, label, value.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class d {
    private final Map<String, String> hit = new HashMap<String, String>();

    public d() {
        hit.put("&t", "event");
    }

    public d a(String category) {
        hit.put("&ec", category);
        return this;
    }

    public d b(String action) {
        hit.put("&ea", action);
        return this;
    }

    public d c(String label) {
        hit.put("&el", label);
        return this;
    }

    public d a(long value) {
        hit.put("&ev", Long.toString(value));
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
