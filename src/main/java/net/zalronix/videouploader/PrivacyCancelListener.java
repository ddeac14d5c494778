/*
 * Cancel button handler for PrivacyActivity. It logs a click analytics event, then finishes with
 * RESULT_CANCELED and no data, so the caller receives no AudienceSelection.
 */
package net.zalronix.videouploader;

import android.app.Activity;
import android.view.View;

import net.zalronix.videouploader.events.AnalyticsEvent;

final class PrivacyCancelListener implements View.OnClickListener {

	// Dependencies =======================================================

	final PrivacyActivity activity;

	// Creation and Cleanup ===============================================

	PrivacyCancelListener(PrivacyActivity activity) {
		this.activity = activity;
	}

	// Public Operations ==================================================

	@Override
	public final void onClick(View v) {
		activity.eventManager.fire(new AnalyticsEvent("UI", "Click", "Cancel"));

		// The result must be set before finish, or the caller does not receive it.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
