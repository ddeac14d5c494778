/*
 * Translates Facebook session state changes into a FlagHolder for BaseActivity.showResult. The
 * flag is true only when the session is open and no exception was reported.
 */
package net.zalronix.videouploader;

import com.facebook.Session;
import com.facebook.SessionState;

import net.zalronix.videouploader.events.FlagHolder;

final class LoginStatusCallback implements Session.StatusCallback {

	// Dependencies =======================================================

	final BaseActivity activity;

	// Creation and Cleanup ===============================================

	LoginStatusCallback(BaseActivity activity) {
		this.activity = activity;
	}

	// Public Operations ==================================================

	@Override
	public final void call(Session session, SessionState state, Exception exception) {
		// Any exception reports false even if the state says opened, so callers never get a
		// logged-in flag together with an error.
		if (exception != null) {
			activity.showResult(new FlagHolder(false));
		} else {
			activity.showResult(new FlagHolder(state.isOpened()));
		}
	}

}
