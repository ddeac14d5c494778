package net.zalronix.videouploader.events;

/**
 * An analytics event: category, action, and an optional label and value.
 */
public final class AnalyticsEvent {
	public AnalyticsEvent(String category, String action) {
		this(category, action, null, 0);
	}

	public AnalyticsEvent(String category, String action, String label) {
		this(category, action, label, 0);
	}

	public AnalyticsEvent(String category, String action, int value) {
		this(category, action, null, value);
	}

	public AnalyticsEvent(String category, String action, String label, int value) {
		this.category = category;
		this.action = action;
		this.label = label;
		this.value = value;
	}

	public final String getCategory() {
		return category;
	}

	public final String getAction() {
		return action;
	}

	public final String getLabel() {
		return label;
	}

	public final long getValue() {
		return value;
	}

	final String category;
	final String action;
	final String label;
	final long value;
}
