/*
 * Click handler that fires a PauseAction on the owning activity's event manager directly, whereas
 * AdClickListener routes its StopAction through showResult.
 */
package net.zalronix.videouploader;

import android.view.View;

import net.zalronix.videouploader.events.PauseAction;

final class ShareClickListener implements View.OnClickListener {

	// Dependencies =======================================================

	final BaseActivity activity;

	// Creation and Cleanup ===============================================

	ShareClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	// Public Operations ==================================================

	@Override
	public final void onClick(View v) {
		activity.eventManager.fire(new PauseAction());
	}

}
