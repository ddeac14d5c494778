package net.zalronix.videouploader;

import android.os.Bundle;
import android.widget.TextView;

import com.google.inject.Inject;

import net.zalronix.videouploader.events.RetryAction;
import net.zalronix.videouploader.services.VideoRecorder;
import net.zalronix.videouploader.ui.RecordButton;
import net.zalronix.videouploader.upload.ProgressController;
import net.zalronix.videouploader.upload.QueueController;
import net.zalronix.videouploader.views.ItemRemovalView;

import roboguice.inject.InjectView;

/**
 * The main screen: the device's videos, the upload queue, the fan prompt, the login, record and
 * upload progress views.
 */
public class GalleryActivity extends BaseAdActivity implements ItemRemovalView {

	// Injected so that their observers run on this screen.
	@Inject
	QueueController queueController;

	@Inject
	ProgressController progressController;

	@Inject
	VideoRecorder videoRecorder;

	@InjectView(R.id.record)
	RecordButton recordButton;

	@InjectView(R.id.queueCount)
	TextView queueCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		recordButton.setOnClickListener(new ShareClickListener(this));

		Eula.showEulaIfNeeded(this);

		// Set by the upload service's notification when Facebook refused the access token.
		if (getIntent().getBooleanExtra("service-logout", false)) {
			eventManager.fire(new RetryAction());
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.gallery;
	}

	/**
	 * Shows the number of videos in the upload queue.
	 */
	@Override
	public final void showQueueCount(int count) {
		queueCount.setText(getString(R.string.queue_count, count));
	}

}
