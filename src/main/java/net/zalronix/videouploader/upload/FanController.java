/*
 * Drives a prompt view around a like check. Each activity resume, and each login event whose flag
 * is enabled, starts a LikeCheckTask that updates this view's loading state. Logout turns loading
 * off. Dismissal does the same and also records the dismissal in SessionStore, which makes later
 * checks skip the network request. A SkipAction opens the URL held in the pref_like_facebook_url
 * string resource.
 */
package net.zalronix.videouploader.upload;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.google.inject.Inject;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.events.BaseHolder;
import net.zalronix.videouploader.events.CancelAction;
import net.zalronix.videouploader.events.FlagHolder;
import net.zalronix.videouploader.events.SkipAction;
import net.zalronix.videouploader.views.LoadingView;
import net.zalronix.videouploader.services.SessionStore;

import roboguice.activity.event.OnResumeEvent;
import roboguice.event.Observes;
import roboguice.inject.ContextSingleton;
import roboguice.inject.InjectFragment;

@ContextSingleton
public final class FanController {

	@Inject
	private Context context;

	@InjectFragment(R.id.fanFragment)
	private Fragment fragment;

	@Inject
	private Resources resources;

	@Inject
	SessionStore session;

	public final LoadingView getFanView() {
		return (LoadingView) fragment;
	}

	public final void onActivityResume(
			@Observes OnResumeEvent resumeEvent) {
		new LikeCheckTask(this).execute();
	}

	/**
	 * A FlagHolder whose isEnabled is false starts no check.
	 */
	public final void onLogin(@Observes FlagHolder loginEvent) {
		if (loginEvent.isEnabled()) {
			new LikeCheckTask(this).execute();
		}
	}

	public final void onLogout(@Observes BaseHolder logoutEvent) {
		getFanView().setLoading(false);
	}

	public final void onDismiss(@Observes CancelAction dismissEvent) {
		// Recorded before hiding, so the next LikeCheckTask sees isFanCheckDismissed true and
		// returns liked without making a request.
		session.dismissFanCheck();
		getFanView().setLoading(false);
	}

	public final void onLike(@Observes SkipAction likeEvent) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(resources.getString(R.string.pref_like_facebook_url)));
		context.startActivity(intent);
	}

}
