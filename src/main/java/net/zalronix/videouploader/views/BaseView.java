/*
 * Contract that screens implement so non-view code can show toasts, dialogs, errors and results,
 * log exceptions and post work to the UI thread. The sub-interfaces add calls for particular
 * screens.
 */
package net.zalronix.videouploader.views;

import android.content.DialogInterface;

public interface BaseView {

    public void showToast(final int message);

    /**
     * The callback receives the dialog's button click.
     */
    public void showDialog(final int title, final int message, DialogInterface.OnClickListener callback);

    public void showConfirmDialog(final int title, final int message,
                                  DialogInterface.OnClickListener yesCallback,
                                  DialogInterface.OnClickListener noCallback);

    public void showErrorMessage(final int message, final Exception exception);

    public void showException(final Exception exception);

    public void showResult(Object object);

    public void logException(final Exception exception);

    public void runOnUiThread(Runnable r);
}
