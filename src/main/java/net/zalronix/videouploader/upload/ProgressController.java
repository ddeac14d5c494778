/*
 * Connects upload lifecycle callbacks to the activity, which is cast to BaseView. The same
 * ProgressEventHandler instance is added to the dispatcher on resume and removed on pause. Its
 * view updates therefore arrive only while the activity is resumed, and each removal matches the
 * exact listener that was added.
 */
package net.zalronix.videouploader.upload;

import android.app.Activity;

import com.google.inject.Inject;

import net.zalronix.videouploader.views.BaseView;
import net.zalronix.videouploader.services.ActivityLifecycleDispatcher;
import net.zalronix.videouploader.services.LifecycleListener;

import roboguice.activity.event.OnPauseEvent;
import roboguice.activity.event.OnResumeEvent;
import roboguice.event.Observes;
import roboguice.inject.ContextSingleton;

@ContextSingleton
public final class ProgressController {

	@Inject
	private Activity activity;

	@Inject
	private ActivityLifecycleDispatcher progressEvents;

	private LifecycleListener listener = new ProgressEventHandler(this);

	public final BaseView getProgressView() {
		return (BaseView) activity;
	}

	public final void onActivityPaused(
			@Observes OnPauseEvent pauseEvent) {
		progressEvents.removeListener(listener);
	}

	public final void onActivityResumed(
			@Observes OnResumeEvent resumeEvent) {
		progressEvents.addListener(listener);
	}

}
