/*
 * Upload screen contract: shows messages and progress, lists ProfileEntry accounts with a selected
 * position that can be read back, enables input, and closes.
 */
package net.zalronix.videouploader.views;

import net.zalronix.videouploader.model.ProfileEntry;

public interface UploadView extends BaseView {
    void showMessage(final String title, final String description);

    void setProgressVisible(final boolean on);

    void setProgressState(final boolean visible, final int messageId);

    void setAccounts(ProfileEntry[] entries, int selectedPosition);

    int getSelectedPosition();

    void setEnabled(boolean enabled);

    void close();
}
