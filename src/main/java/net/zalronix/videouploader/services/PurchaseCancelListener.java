/*
 * Listener for the Cancel button of the purchase dialog; its empty onClick leaves the dialog to
 * AlertDialog's default dismissal.
 */
package net.zalronix.videouploader.services;

import android.content.DialogInterface;

final class PurchaseCancelListener implements DialogInterface.OnClickListener
{
    final PurchaseDialog owner;

    PurchaseCancelListener(PurchaseDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
