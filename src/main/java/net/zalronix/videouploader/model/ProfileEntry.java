/*
 * One profile a video can be posted to, with its name, id, access token and an integer type,
 * sorted by name and able to build its Graph picture address.
 */
package net.zalronix.videouploader.model;

import com.facebook.Settings;

public final class ProfileEntry implements Comparable {
	private String name;
	private String id;
	private int type;
    private String accessToken;

    /**
     * Orders entries by String.compareTo on the names, so sorting is case-sensitive; a null name
     * or a non-ProfileEntry argument throws.
     */
    public final int compareTo(Object other) {
		ProfileEntry that = (ProfileEntry) other;
		return this.name.compareTo(that.name);
	}

    public ProfileEntry(String name, String id, String accessToken, int type) {
        this.name = name;
        this.id = id;
        this.accessToken = accessToken;
        this.type = type;
    }

    public final String getName() {
        return this.name;
    }

    public final String getId() {
        return this.id;
    }

    public final int getType() {
        return this.type;
    }

    public final String getPictureUrl() {
        // Builds the picture request on the Graph host of the configured Facebook domain, passing
        // this entry's access token as a query parameter.
        return "https://graph." + Settings.getFacebookDomain() + "/" + this.id + "/picture?access_token=" + this.accessToken;
    }

    public final String toString() {
		return this.name;
	}
}
