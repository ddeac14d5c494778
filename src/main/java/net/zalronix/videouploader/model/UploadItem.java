/*
 * One video in the upload queue. The first constructor describes a freshly picked media item with
 * its list position and duration in milliseconds; the second rebuilds a queued item with its
 * title, description, privacy, audience and target profile. Items sort by position, and size and
 * duration are turned into display strings here.
 */
package net.zalronix.videouploader.model;

import android.net.Uri;

public final class UploadItem implements Comparable {
	long id;
	Uri uri;
	String fileName;
	String mimeType;
	int position;
	long duration;

    String title;
    String description;
    long size;
    AudienceSelection audience;
    String privacy;
    String profileId;
    int profileType = 0;
	boolean inProgress = false;

    /**
     * Higher positions sort first: an item at position 5 compared with one at 2 returns -1.
     */
    public final int compareTo(Object obj) {
        final UploadItem other = (UploadItem) obj;
        return this.position > other.position ? -1
                : (this.position < other.position ? 1 : 0);

    }

    public UploadItem(long id, Uri uri, String fileName, String mimeType, int position, long duration, long size) {
        this.id = id;
        this.uri = uri;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.position = position;
        this.duration = duration;
        this.size = size;
    }

    /**
     * Position and duration are not set here and stay 0, so such items show a duration of "00:00".
     */
    public UploadItem(long id, Uri uri, String fileName, String mimeType, String title, String description, long size, String privacy, AudienceSelection audience, String profileId, int profileType, boolean inProgress) {
        this.id = id;
        this.uri = uri;
        this.fileName = fileName;
        this.mimeType = mimeType;

        this.title = title;
        this.description = description;
        this.size = size;
        this.profileId = profileId;
        this.audience = audience;
        this.privacy = privacy;
        this.profileType = profileType;
        this.inProgress = inProgress;
    }

    public final long getId() {
        return this.id;
    }

    public final Uri getUri() {
        return uri;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final String getTitle() {
        // Falls back to the file name when no title was set.
        return this.title == null ? this.fileName : this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final long getSize() {
        return this.size;
    }

    public final String getFormattedSize() {
        // The unit is chosen from the size itself, for example 1536 bytes gives "1.5 KB".
        FileSizeUnit unit = FileSizeUnit.unitFor(this.size);
        return unit.format(this.size);
    }

    public final String getFormattedDuration() {
        // Duration is in milliseconds and hours are dropped: 3725000 ms is 3725 s, so 5 seconds
        // and 125 % 60... minutes 2, giving "02:05".
        long time = this.duration / 1000;
        long seconds = time % 60;
        long minutes = time % 3600 / 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

	public final String getProfileId() {
		return this.profileId;
	}

    public final AudienceSelection getAudience() {
        return this.audience;
    }

    public final String getPrivacy() {
        return this.privacy;
    }

    public final int getProfileType() {
        return this.profileType;
	}

	public final boolean isInProgress() {
		return this.inProgress;
	}
}
