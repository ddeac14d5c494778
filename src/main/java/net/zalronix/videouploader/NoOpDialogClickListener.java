/*
 * Dialog button handler whose click does nothing. It suits buttons that should only close the
 * dialog, since an AlertDialog dismisses itself after a button press.
 */
package net.zalronix.videouploader;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

	// Dependencies =======================================================

	final BaseActivity activity;

	// Creation and Cleanup ===============================================

	NoOpDialogClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	// Public Operations ==================================================

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}

}
