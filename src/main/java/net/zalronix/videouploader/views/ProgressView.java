/*
 * Base view with calls to select or reset privacy options by position.
 */
package net.zalronix.videouploader.views;

public interface ProgressView extends BaseView {
    public void selectPrivacy(int position, boolean openPicker);

    public void resetPrivacyOptions(int position);
}
