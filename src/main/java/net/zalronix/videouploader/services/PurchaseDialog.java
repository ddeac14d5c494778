/*
 * Shows a purchase prompt each time a StopAction event is observed, building a new AlertDialog for
 * every event. OK goes to PurchaseOkListener, and Cancel goes to PurchaseCancelListener, which
 * does nothing beyond the default dismissal. The back key also closes the dialog because it is
 * cancelable.
 */
package net.zalronix.videouploader.services;

import android.app.AlertDialog;
import android.content.Context;

import com.google.inject.Inject;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.events.StopAction;

import roboguice.event.Observes;
import roboguice.inject.ContextSingleton;

@ContextSingleton
public final class PurchaseDialog {

    @Inject
    Context context;

    public final void startPurchase(@Observes StopAction action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.menu_purchase)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(R.string.should_purchase)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new PurchaseOkListener(this))
                .setNegativeButton(R.string.cancel, new PurchaseCancelListener(this));

        builder.create().show();
    }
}
