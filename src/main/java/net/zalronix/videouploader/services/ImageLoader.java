/*
 * Shows video thumbnails in ImageViews by checking a strong cache of up to 15 entries, then a
 * static soft-reference cache, then JPEG files under the app cache directory. If none of these has
 * the image, it starts a ThumbnailTask. The view's drawable tracks its pending load: display
 * installs a ThumbnailDrawable that points at the task, and the task paints the view only if that
 * drawable still points to it. ThumbnailLruCache moves evicted entries into softCache, and a
 * delayed CacheClearRunnable empties both memory caches once display calls stop; disk files stay.
 * display must run on a thread with a Looper, because it creates the Handler there.
 */
package net.zalronix.videouploader.services;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.google.inject.Inject;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;

import net.zalronix.videouploader.util.ThumbnailGenerator;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public final class ImageLoader {

    /**
     * Used both for the file-name suffix in cacheFile and by ThumbnailTask when writing files, so
     * the name and the encoding always match.
     */
    static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Static, so every ImageLoader shares it; it holds bitmaps evicted from the LRU cache, which
     * the garbage collector may reclaim at any time.
     */
    static final ConcurrentHashMap<Uri, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<>(7);

    /**
     * Guarded by synchronizing on the map itself, both in getCachedBitmap and in ThumbnailTask.
     */
    final HashMap<Uri, Bitmap> lruCache = new ThumbnailLruCache(this);

    private final Runnable clearCacheTask = new CacheClearRunnable(this);

    private final ContentResolver contentResolver;

    private final String cacheDir;

    private final float density;

    private final Animation fadeInAnimation;

    private final Resources resources;

    private final ThumbnailGenerator thumbnailGenerator;

    /**
     * Created on the first display call and bound to the Looper of that thread.
     */
    private Handler handler;

    @Inject
    public ImageLoader(Application application, Resources resources, ThumbnailGenerator thumbnailGenerator, ContentResolver contentResolver) {
        this.resources = resources;
        // Read once; loadVideoThumbnail multiplies the scaled thumbnail size by it.
        density = resources.getDisplayMetrics().density;
        cacheDir = application.getCacheDir() + "/imagecache";
        new File(cacheDir).mkdirs();
        this.thumbnailGenerator = thumbnailGenerator;
        this.contentResolver = contentResolver;
        fadeInAnimation = AnimationUtils.loadAnimation(application, android.R.anim.fade_in);
    }

    public final void display(Uri uri, ImageView imageView, boolean placeholder, boolean preAnimate) {
        if (handler == null) {
            handler = new Handler();
        }

        // Removing the task before reposting leaves only one clear pending, so the countdown
        // restarts with every call.
        handler.removeCallbacks(clearCacheTask);
        // Clear the in-memory caches after ten seconds without a display request
        handler.postDelayed(clearCacheTask, 10000L);
        // A null URI skips every cache and clears the view.
        Bitmap bitmap = uri == null ? null : getCachedBitmap(uri);

        if(bitmap == null) {
            if(uri == null) {
                imageView.setImageDrawable(null);
            } else if(shouldStartLoad(uri, imageView)) {
                // The placeholder argument becomes the task's cacheToDisk flag, and resource 0
                // makes showBitmap take its plain bitmap path.
                ThumbnailTask loadTask = new ThumbnailTask(this, imageView, 0, placeholder, preAnimate);
                // The drawable is installed before execute, so findLoadTask can recognise this
                // pending load and a later display can cancel it.
                ThumbnailDrawable drawable = new ThumbnailDrawable(loadTask);
                imageView.setImageDrawable(drawable);
                try {
                    loadTask.execute(new Uri[]{uri});
                } catch (RejectedExecutionException e) {
                    Log.i("ImageDownloader", "Failed starting task.");
                }
            }

        } else {
            // Called for its side effect of cancelling a pending load for a different URI;
            // setImageBitmap then replaces the ThumbnailDrawable, so any task still running no
            // longer matches the view.
            shouldStartLoad(uri, imageView);
            showBitmap(imageView, bitmap, 0, preAnimate);
        }

    }

    /**
     * A null bitmap leaves the view untouched. A nonzero resource is layered on top of the bitmap,
     * because LayerDrawable draws its layers in array order.
     */
    void showBitmap(ImageView imageView, Bitmap bitmap, int resource, boolean animate) {
        if(bitmap != null) {
            if(resource == 0) {
                imageView.setScaleType(ScaleType.CENTER_CROP);
                imageView.setImageBitmap(bitmap);
                if(animate) {
                    imageView.startAnimation(fadeInAnimation);
                }
            } else {
                Drawable loadDrawable = new BitmapDrawable(bitmap);
                Drawable placeHolder = resources.getDrawable(resource);
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{loadDrawable, placeHolder});
                imageView.setBackgroundResource(0);
                imageView.setScaleType(ScaleType.CENTER_CROP);
                imageView.setImageDrawable(layerDrawable);
            }

            imageView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns false only when the view already has a pending task for this same URI. A task for
     * another URI, or one whose uri is still null because doInBackground has not started, is
     * cancelled and the method returns true. Example: if a view is loading A, display(B) cancels
     * A's task and starts one for B.
     */
    private static boolean shouldStartLoad(Uri uri, ImageView imageView) {

        boolean shouldStart = true;
        ThumbnailTask task = findLoadTask(imageView);
        if(task != null) {
            if(uri == null || task.uri == null || !task.uri.equals(uri)) {
                task.cancel(true);
            } else {
                shouldStart = false;
            }
        }

        return shouldStart;
    }

    /**
     * Returns null for a null view, when the view's drawable is not a ThumbnailDrawable, or when
     * the weakly held task has been collected.
     */
    static ThumbnailTask findLoadTask(ImageView imageView) {
        ThumbnailTask task = null;
        if(imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if(drawable instanceof ThumbnailDrawable) {
                task = ((ThumbnailDrawable) drawable).getTask();
            }

        }
        return task;
    }

    /**
     * Runs on the task's background thread. Only thumbnails wider than 128 pixels are scaled, to
     * 128 × density wide with the aspect ratio kept. For example, 512×384 at density 2.0 gives a
     * scale of 0.25 and a result of 256×192, while a frame 100 pixels wide is returned unchanged.
     */
    final Bitmap loadVideoThumbnail(Uri uri) {

        Bitmap thumbnail = thumbnailGenerator.getVideoThumbnail(uri);
        if (thumbnail != null) {
            int width = thumbnail.getWidth();
            int height = thumbnail.getHeight();
            float scale = 128.0F / width;
            if (scale < 1.0F) {
                int scaledWidth = (int) (width * scale * density);
                int scaledHeight = (int) (height * scale * density);
                thumbnail = Bitmap.createScaledBitmap(thumbnail, scaledWidth, scaledHeight, true);
            }
        }

        return thumbnail;
    }

    private Bitmap getCachedBitmap(Uri uri) {
        Bitmap bitmap = null;
        // An LRU hit is removed and reinserted so that it becomes the most recent entry.
        synchronized (lruCache) {
            bitmap = lruCache.get(uri);
            if(bitmap != null) {
                lruCache.remove(uri);
                lruCache.put(uri, bitmap);
                return bitmap;
            }
        }

        SoftReference<Bitmap> reference = softCache.get(uri);
        if(reference != null) {
            bitmap = reference.get();
            if(bitmap != null) {
                return bitmap;
            }

            // The bitmap has been reclaimed, so the stale reference is dropped.
            softCache.remove(uri);
        }

        // cacheFile runs a content resolver query, so even a disk check costs one query.
        File cached = cacheFile(uri);
        if(cached.exists()) {
            bitmap = BitmapFactory.decodeFile(cached.getAbsolutePath());
            // If the file fails to decode, the method returns null and the caller starts a new
            // load.
            if(bitmap != null) {
                synchronized (this.lruCache) {
                    this.lruCache.remove(uri);
                    this.lruCache.put(uri, bitmap);
                    return bitmap;
                }
            }
        }

        return null;
    }

    /**
     * Only the memory caches are cleared; files in cacheDir remain, and getCachedBitmap can decode
     * them later.
     */
    public final void clearCache() {
        lruCache.clear();
        softCache.clear();
    }

    final File cacheFile(Uri uri) {
        // Because date_added is part of the name, a different value of that column for the same
        // URI gives a different file. A null cursor or an empty result keeps date at 0.
        Cursor cursor = contentResolver.query(uri, new String[]{"date_added"}, null, null, null);

        int date = 0;
        if(cursor != null && cursor.moveToFirst()) {
            date = cursor.getInt(0);
            cursor.close();
        } else if(cursor != null) {
            cursor.close();
        }

        // Example: a date_added of 12345 gives "<hex hash of the URI string>-12345.JPEG".
        String fileName = Integer.toHexString(uri.toString().hashCode()) + "-" + date + "." + compressFormat.name();
        return new File(cacheDir + "/" + fileName);
    }


}
