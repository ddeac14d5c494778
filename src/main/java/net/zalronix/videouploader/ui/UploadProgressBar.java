/*
 * An inflated row with a percentage label and a progress bar that follows uploads reported by the
 * ActivityLifecycleDispatcher. Ticking is tied to visibility and the activity lifecycle. Becoming
 * visible or resuming attaches the observer and, if an upload is running, starts the 500 ms
 * ticker. Hiding, detaching from the window or pausing removes the observer and pending ticks. The
 * observer writes progress and paused, and the ticker and posted tasks read them when they run
 * from the queues.
 */
package net.zalronix.videouploader.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.services.ActivityLifecycleDispatcher;
import net.zalronix.videouploader.services.LifecycleListener;

import roboguice.RoboGuice;
import roboguice.activity.event.OnPauseEvent;
import roboguice.activity.event.OnResumeEvent;
import roboguice.event.EventManager;
import roboguice.inject.ContextSingleton;

@ContextSingleton
public class UploadProgressBar extends LinearLayout {
    TextView percentageText;
    ProgressBar progressBar;
    @Inject
    EventManager eventManager;
    @Inject
    private ActivityLifecycleDispatcher progressEvents;

    /**
     * Last percent from the dispatcher; at or below 0 and at or above 100, the ticker shows an
     * indeterminate bar.
     */
    int progress = 0;
    /**
     * Set by the observer's onStart and cleared when the row is shown for an upload. While true,
     * the ticker stops rescheduling itself.
     */
    boolean paused = false;
    final Handler handler = new Handler();
    Runnable tickRunnable = new UploadProgressTicker(this);
    LifecycleListener progressListener = new UploadProgressObserver(this);

    public UploadProgressBar(Context context) {
        super(context);
        setup(context);
    }

    public UploadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        RoboGuice.injectMembers(context, this);

        // attachToRoot true puts the inflated children inside this layout, so the findViewById
        // calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.upload_progress, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        percentageText = (TextView) findViewById(R.id.progressPercentage);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        eventManager.registerObserver(OnPauseEvent.class, new UploadProgressPauseListener(this));
        eventManager.registerObserver(OnResumeEvent.class, new UploadProgressResumeListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTicking();
    }

    @Override
    public void setVisibility(final int visibility) {
        // Every visibility change also drives ticking: VISIBLE attaches and may tick, while
        // INVISIBLE and GONE both stop.
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE)
            startTicking();
        else
            stopTicking();
    }

    final void startTicking() {
        // progressEvents is null if this runs before injection in setup, and the guard turns such
        // calls into no-ops.
        if (progressEvents != null) {
            progressEvents.addListener(progressListener);
            // Ticks right away only if the dispatcher already reports an upload. Otherwise the
            // observer's onUploadStarted starts the ticker.
            if (progressEvents.isUploading())
                handler.post(tickRunnable);
        }
    }

    final void stopTicking() {
        if (progressEvents != null) {
            progressEvents.removeListener(progressListener);
            handler.removeCallbacks(tickRunnable);
        }
    }
}
