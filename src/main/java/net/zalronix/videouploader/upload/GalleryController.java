/*
 * Keeps the device video list on the gallery fragment current. Activity resume and ErrorAction
 * events each start a LoadVideosTask, and a UriHolder event deletes that URI through
 * DeleteVideoTask, which then reloads the list. The fields are package-visible because those tasks
 * read them directly.
 */
package net.zalronix.videouploader.upload;

import android.content.ContentResolver;
import android.support.v4.app.Fragment;

import com.google.inject.Inject;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.events.ErrorAction;
import net.zalronix.videouploader.events.UriHolder;
import net.zalronix.videouploader.services.VideoRepository;

import roboguice.activity.event.OnResumeEvent;
import roboguice.event.Observes;
import roboguice.inject.ContextSingleton;
import roboguice.inject.InjectFragment;

@ContextSingleton
public final class GalleryController {

	@Inject
	ContentResolver contentResolver;

	/**
	 * Both tasks cast this fragment to QueueListView, so it must implement that type.
	 */
	@InjectFragment(R.id.galleryFragment)
	Fragment fragment;

	@Inject
	VideoRepository videoService;

	public final void onActivityResume(@Observes OnResumeEvent resumeEvent) {
		new LoadVideosTask(this).execute();
	}

	public final void onLoadVideos(@Observes ErrorAction loadEvent) {
		new LoadVideosTask(this).execute();
	}

	public final void onDeleteVideo(@Observes UriHolder deleteEvent) {
		new DeleteVideoTask(this, deleteEvent.getUri()).execute();
	}

}
