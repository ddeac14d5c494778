/*
 * Retries by starting a new VideoLimitsTask for the same controller; its onPreExecute disables the
 * view and shows progress again.
 */
package net.zalronix.videouploader.upload;

import android.content.DialogInterface;

final class LimitsRetryListener implements DialogInterface.OnClickListener {
    final VideoLimitsTask task;

    LimitsRetryListener(VideoLimitsTask videoLimitsTask) {
        task = videoLimitsTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new VideoLimitsTask(task.flow).execute();
    }
}
