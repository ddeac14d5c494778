/*
 * Access-ordered map (the true constructor flag) that keeps at most 15 thumbnails strongly. Each
 * put that grows it past 15 evicts the least recently accessed entry into ImageLoader's static
 * softCache instead of dropping it.
 */
package net.zalronix.videouploader.services;

import android.graphics.Bitmap;
import android.net.Uri;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class ThumbnailLruCache extends LinkedHashMap<Uri, Bitmap> {

    final ImageLoader owner;

    ThumbnailLruCache(ImageLoader loader) {
        super(7, 0.75F, true);
        owner = loader;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry<Uri, Bitmap> eldest) {
        boolean shouldRemove = false;
        // Entries evicted beyond 15 are moved to the soft-reference cache
        if(size() > 15) {
            ImageLoader.softCache.put(eldest.getKey(), new SoftReference<>(eldest.getValue()));
            shouldRemove = true;
        }

        return shouldRemove;
    }
}
