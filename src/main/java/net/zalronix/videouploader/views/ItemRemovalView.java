/*
 * Base view that can also display the queue's item count.
 */
package net.zalronix.videouploader.views;

public interface ItemRemovalView extends BaseView {
    public void showQueueCount(final int count);
}
