/*
 * Loads one video thumbnail off the UI thread for ImageLoader. Back on the UI thread it can write
 * the thumbnail as a JPEG cache file, then adds it to the LRU cache and paints it. The ImageView
 * is held weakly and painted only if its current drawable still points to this task, so recycled
 * views and replaced loads are left alone.
 */
package net.zalronix.videouploader.services;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

final class ThumbnailTask extends AsyncTask {

    final ImageLoader owner;

    /**
     * Stays null until doInBackground runs, so ImageLoader.shouldStartLoad treats a task that has
     * not started as a different URI and cancels it.
     */
    Uri uri;

    private final boolean animate;

    private final boolean cacheToDisk;

    private final WeakReference imageViewRef;

    private final int placeholderResId;

    @Override
    protected final Object doInBackground(Object... arr) {
        uri = ((Uri[]) arr)[0];
        return owner.loadVideoThumbnail(uri);
    }

    @Override
    protected final void onPostExecute(Object thumbnail) {
        Bitmap bitmap = (Bitmap) thumbnail;
        if(isCancelled()) {
            bitmap = null;
        }

        if(bitmap != null) {
            if(cacheToDisk) {
                File file = owner.cacheFile(uri);

                try {
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG setting. A write failure is only printed,
                    // and the bitmap still goes into the memory cache.
                    bitmap.compress(ImageLoader.compressFormat, 100, fos);
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            synchronized (owner.lruCache) {
                owner.lruCache.put(uri, bitmap);
            }
        }

        if (imageViewRef != null) {
            ImageView imageView = (ImageView) imageViewRef.get();
            ThumbnailTask loadTask = ImageLoader.findLoadTask(imageView);
            // If the weakly referenced view has been collected, the view here is null and
            // findLoadTask(null) returns null, so nothing is painted.
            if(this == loadTask) {
                owner.showBitmap(imageView, bitmap, placeholderResId, animate);
            }
        }
    }

    public ThumbnailTask(ImageLoader owner, ImageView imageView, int placeholderResId, boolean cacheToDisk, boolean animate) {
        super();
        this.owner = owner;
        imageViewRef = new WeakReference(imageView);
        this.placeholderResId = placeholderResId;
        this.cacheToDisk = cacheToDisk;
        this.animate = animate;
    }
}
