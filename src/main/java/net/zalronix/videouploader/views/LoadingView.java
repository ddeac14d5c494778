/*
 * Base view that can switch a loading state on or off.
 */
package net.zalronix.videouploader.views;

public interface LoadingView extends BaseView {
    public void setLoading(boolean loading);
}
