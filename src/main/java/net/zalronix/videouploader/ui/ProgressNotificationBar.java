package net.zalronix.videouploader.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

/**
 * Hidden at first. The observer shows it when an upload starts and hides it when it finishes, and a
 * ticker redraws it every 500 ms while it runs.
 */
@ContextSingleton
public class ProgressNotificationBar extends LinearLayout {

    ImageView iconView;
    TextView percentageText;
    ProgressBar progressBar;
    Button cancelButton;
    @Inject
    EventManager eventManager;
    @Inject
    ActivityLifecycleDispatcher progressEvents;

    /**
     * Percent written by the observer's handleProgress. cancelled is set by the cancel button and
     * returned to the dispatcher from handleProgress.
     */
    int progress = 0;
    /**
     * Current icon frame, advanced on each tick by UploaderService.nextAnimationFrame.
     */
    int animationFrame = R.drawable.upload_anim0;
    boolean cancelled = false;
    /**
     * Bound to the looper of the constructing thread; every tick is posted here.
     */
    final Handler handler = new Handler();
    Runnable tickRunnable = new ProgressNotificationTicker(this);
    LifecycleListener progressListener = new ProgressNotificationObserver(this);

    public ProgressNotificationBar(Context context) {
        super(context);
        setup(context);
    }

    public ProgressNotificationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        RoboGuice.injectMembers(context, this);

        setOrientation(VERTICAL);
        final View inflated = LayoutInflater.from(context)
                .inflate(R.layout.progress_notification, null);
        addView(inflated);


        setBackgroundResource(R.drawable.gallery_progress_background);
        setVisibility(View.GONE);
        setPadding(0, 2, 4, 6);

        // Lookups must follow addView, since findViewById searches only children already attached.
        iconView = (ImageView) findViewById(R.id.progressIcon);
        percentageText = (TextView) findViewById(R.id.progressPercentage);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        cancelButton = (Button) findViewById(R.id.progressCancel);
        cancelButton.setVisibility(VISIBLE);

        cancelButton.setOnClickListener(new ProgressNotificationCancelListener(this));
        // Activity resume adds the dispatcher listener and activity pause removes it.
        eventManager.registerObserver(OnPauseEvent.class, new ProgressNotificationPauseListener(this));
        eventManager.registerObserver(OnResumeEvent.class, new ProgressNotificationResumeListener(this));
    }
}
