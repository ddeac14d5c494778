package net.zalronix.videouploader.events;

import net.zalronix.videouploader.model.UploadItem;

/**
 * Asks for a video to be uploaded: either a queued item, or the upload form's target profile id
 * and type with its title and description.
 */
public class ProcessVideoEvent {
	public ProcessVideoEvent(UploadItem item) {
		this(item, null, 0, null, null);
	}

	public ProcessVideoEvent(String profileId, int profileType, String title, String description) {
		this(null, profileId, profileType, title, description);
	}

	private ProcessVideoEvent(UploadItem item, String profileId, int profileType, String title, String description) {
		this.item = item;
		this.profileId = profileId;
		this.profileType = profileType;
		this.title = title;
		this.description = description;
	}

	public final UploadItem getItem() {
		return item;
	}

	public final String getProfileId() {
		return profileId;
	}

	public final int getProfileType() {
		return profileType;
	}

	public final String getTitle() {
		return title;
	}

	public final String getDescription() {
		return description;
	}

	private final UploadItem item;
	private final String profileId;
	private final int profileType;
	private final String title;
	private final String description;
}
