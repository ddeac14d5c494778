// Stand-in for Google Analytics' obfuscated tracker base: keeps every hit sent, with the screen
// name in force, so a test can read what reached analytics.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class h {
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
    private String screenName;

    /** Sets the screen name sent with later hits. */
    public void a(String name) {
        screenName = name;
    }

    /** Sends one hit. */
    public void a(Map<String, String> hit) {
        final Map<String, String> sent = new HashMap<String, String>(hit);
        if (screenName != null) {
            sent.put("&cd", screenName);
        }
        synchronized (hits) {
            hits.add(sent);
        }
    }
}
