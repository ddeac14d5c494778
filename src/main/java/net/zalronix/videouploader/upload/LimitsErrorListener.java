/*
 * Continues without fresh limits: it reports the failure as an analytics event, validates the
 * video against the stored or default limits, then loads accounts, the same steps as
 * VideoLimitsTask.onSuccess minus saving.
 */
package net.zalronix.videouploader.upload;

import android.content.DialogInterface;

import net.zalronix.videouploader.events.AnalyticsEvent;

final class LimitsErrorListener implements DialogInterface.OnClickListener {
    final VideoLimitsTask task;

    LimitsErrorListener(VideoLimitsTask videoLimitsTask) {
        task = videoLimitsTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        task.flow.getUploadView().showResult(new AnalyticsEvent("Error", "Limits"));
        task.flow.validateVideo();
        new LoadAccountsTask(task.flow).execute();
    }
}
