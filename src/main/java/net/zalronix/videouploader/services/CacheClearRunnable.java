/*
 * Empties the owning ImageLoader's memory caches when run; ImageLoader posts it delayed through
 * its Handler.
 */
package net.zalronix.videouploader.services;

final class CacheClearRunnable implements Runnable {

    final ImageLoader owner;

    CacheClearRunnable(ImageLoader loader) {
        owner = loader;
    }

    @Override
    public final void run() {
        owner.clearCache();
    }
}
