package net.zalronix.videouploader.views;

import net.zalronix.videouploader.model.ProfileEntry;

/**
 * setAccounts pairs the entries with the position to select; getSelectedPosition reads the
 * selection back.
 */
public interface UploadView extends BaseView {
    void showMessage(final String title, final String message);

    void setProgressVisible(final boolean on);

    void setProgressState(final boolean indeterminate, final int progress);

    void setAccounts(ProfileEntry[] entries, int selectedPosition);

    int getSelectedPosition();

    void setEnabled(boolean enabled);

    void close();
}
