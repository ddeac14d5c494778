/*
 * Keeps the queued-upload count shown on the activity, which is cast to ItemRemovalView. Activity
 * resume and each DoneAction event start a LoadQueueTask, which counts the queue in the background
 * and passes the number to the view. The repository field is package-visible because that task
 * reads it.
 */
package net.zalronix.videouploader.upload;

import android.app.Activity;

import com.google.inject.Inject;

import net.zalronix.videouploader.events.DoneAction;
import net.zalronix.videouploader.views.ItemRemovalView;
import net.zalronix.videouploader.services.VideoRepository;

import roboguice.activity.event.OnResumeEvent;
import roboguice.event.Observes;
import roboguice.inject.ContextSingleton;

@ContextSingleton
public final class QueueController {

	@Inject
	private Activity activity;

	@Inject
	VideoRepository videoService;

	public final ItemRemovalView getQueueView() {
		return (ItemRemovalView) activity;
	}

	public final void onActivityResume(@Observes OnResumeEvent resumeEvent) {
		new LoadQueueTask(this).execute();
	}

	public final void onLoadQueue(@Observes DoneAction loadEvent) {
		new LoadQueueTask(this).execute();
	}

}
