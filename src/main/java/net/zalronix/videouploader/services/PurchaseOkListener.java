package net.zalronix.videouploader.services;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.zalronix.videouploader.R;

/**
 * Positive button of the purchase dialog: opens the paid version's store page.
 */
final class PurchaseOkListener implements DialogInterface.OnClickListener
{
    final PurchaseDialog owner;

    PurchaseOkListener(PurchaseDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        owner.context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(owner.context.getString(R.string.purchase_url))));
    }
}
