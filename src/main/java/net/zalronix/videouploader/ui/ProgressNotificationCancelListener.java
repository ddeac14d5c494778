package net.zalronix.videouploader.ui;

import android.view.View;

import net.zalronix.videouploader.events.AnalyticsEvent;

/**
 * Logs to analytics, then sets cancelled so the ticker halts and handleProgress reports it. The button
 * is disabled against repeat clicks.
 */
final class ProgressNotificationCancelListener implements View.OnClickListener {
	final ProgressNotificationBar bar;

	ProgressNotificationCancelListener(ProgressNotificationBar bar) {
		this.bar = bar;
	}

	@Override
	public final void onClick(View view) {
		bar.eventManager.fire(new AnalyticsEvent("UI", "Click",
				"Cancel Upload"));
		bar.cancelled = true;
		bar.cancelButton.setEnabled(false);
		bar.percentageText.setText("--%");
		bar.progressBar.setIndeterminate(true);
	}
}
