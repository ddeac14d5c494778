/*
 * Carries an album choice: a title, the audience selection it came from, and whether it is
 * selected. All three values are fixed in the constructor and only read afterwards.
 */
package net.zalronix.videouploader.events;

import net.zalronix.videouploader.model.AudienceSelection;

/**
 * Album selection.
 */
public final class AlbumTarget
{
	public AlbumTarget(String title, AudienceSelection source, boolean selected) {
		this.title = title;
		this.source = source;
		this.selected = selected;
	}

	public final String getTitle() {
		return title;
	}

	public final AudienceSelection getSource() {
		return source;
	}

	public final boolean isSelected() {
		return selected;
	}

	final private String title;
	private final AudienceSelection source;
	private final boolean selected;
}
