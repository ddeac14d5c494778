/*
 * Opens the system video camera when a PauseAction is observed. When the capture returns with a
 * video URI, it passes that URI to UploadActivity. Request code 1 links the camera launch to
 * handleResult, and both steps fire AnalyticsEvents through the EventManager.
 */
package net.zalronix.videouploader.services;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.inject.Inject;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.UploadActivity;
import net.zalronix.videouploader.events.AnalyticsEvent;
import net.zalronix.videouploader.events.ErrorAction;
import net.zalronix.videouploader.events.PauseAction;

import roboguice.activity.event.OnActivityResultEvent;
import roboguice.event.EventManager;
import roboguice.event.Observes;
import roboguice.inject.ContextSingleton;

@ContextSingleton
public final class VideoRecorder {

    @Inject
    private Activity activity;

    @Inject
    private EventManager eventManager;

    public final void recordVideo(@Observes PauseAction selectButton) {
        eventManager.fire(new AnalyticsEvent("UI", "Click", "Record"));
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            // handleResult matches request code 1 and ignores any other code.
            activity.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // Shown when no app handles VIDEO_CAPTURE.
            Toast.makeText(activity, R.string.error_cannot_record, Toast.LENGTH_LONG).show();
        }
    }

    public final void handleResult(@Observes OnActivityResultEvent resultEvent) {
        Intent intent = resultEvent.getData();
        // The result code is not checked: any result with request code 1 and a data URI continues.
        if (resultEvent.getRequestCode() == 1 && intent != null && intent.getData() != null) {
            eventManager.fire(new AnalyticsEvent("UI", "Returned From", "Record"));
            eventManager.fire(new ErrorAction());
            Intent uploadIntent = new Intent(activity, UploadActivity.class);
            uploadIntent.putExtra(Intent.EXTRA_STREAM, intent.getData());
            // The upload activity is started with request code 0, so its own result does not enter
            // the branch above.
            activity.startActivityForResult(uploadIntent, 0);
        }

    }
}
