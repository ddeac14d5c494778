/*
 * Click handler that, for any clicked view, passes a new StopAction to the owning BaseAdActivity
 * through showResult.
 */
package net.zalronix.videouploader;

import android.view.View;

import net.zalronix.videouploader.events.StopAction;

final class AdClickListener implements View.OnClickListener {

	final BaseAdActivity activity;

	AdClickListener(BaseAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showResult(new StopAction());
	}

}
