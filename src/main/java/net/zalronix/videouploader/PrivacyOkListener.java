/*
 * OK button handler for PrivacyActivity; it closes the screen only when saveSettings succeeds.
 */
package net.zalronix.videouploader;

import android.view.View;

import net.zalronix.videouploader.events.AnalyticsEvent;

final class PrivacyOkListener implements View.OnClickListener {

	// Dependencies =======================================================

	final PrivacyActivity activity;

	// Creation and Cleanup ===============================================

	PrivacyOkListener(PrivacyActivity activity) {
		this.activity = activity;
	}

	// Public Operations ==================================================

	@Override
	public final void onClick(View v) {
		// With no privacy option selected, saveSettings shows an error dialog and returns false,
		// so the screen stays open and no OK event is logged.
		if (activity.saveSettings()) {
			activity.eventManager.fire(new AnalyticsEvent("UI", "Click", "OK"));
			activity.finish();
		}
	}

}
