/*
 * Transparent drawable that marks an ImageView's pending ThumbnailTask. The task is held weakly,
 * so getTask returns null once the task has been collected.
 */
package net.zalronix.videouploader.services;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

final class ThumbnailDrawable extends ColorDrawable {

    private final WeakReference taskRef;

    public ThumbnailDrawable(ThumbnailTask task) {
        super(Color.TRANSPARENT);
        taskRef = new WeakReference(task);
    }

    public final ThumbnailTask getTask() {
        return (ThumbnailTask) taskRef.get();
    }
}
