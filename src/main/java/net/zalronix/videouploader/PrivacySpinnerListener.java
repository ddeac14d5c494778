/*
 * Reacts to privacy spinner choices in PrivacyActivity. It logs the chosen label as an analytics
 * event and shows the "visible to" friends field only for one option.
 */
package net.zalronix.videouploader;

import android.view.View;
import android.widget.AdapterView;

import net.zalronix.videouploader.events.AnalyticsEvent;

final class PrivacySpinnerListener implements AdapterView.OnItemSelectedListener {

	// Dependencies =======================================================

	final PrivacyActivity activity;

	// Creation and Cleanup ===============================================

	PrivacySpinnerListener(PrivacyActivity activity) {
		this.activity = activity;
	}

	// Public Operations ==================================================

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.eventManager.fire(new AnalyticsEvent("UI", "Privacy Selected", 
				activity.privacySpinner.getItemAtPosition(position).toString()));

		// The field is hidden first and shown again only for the third entry, position 2, of
		// privacy_visible_to_array; every other choice leaves it hidden.
		activity.visibleToView.setVisibility(View.GONE);

		if (position == 2)
			activity.visibleToView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		// Do nothing
	}

}
