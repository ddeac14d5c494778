/*
 * Cancel handler for the EULA dialog. Dismissing the dialog with back, which showEulaIfNeeded
 * allows through setCancelable(true), finishes the host activity, just as refusing does.
 */
package net.zalronix.videouploader;

import android.app.Activity;
import android.content.DialogInterface;

final class EulaCancelListener implements DialogInterface.OnCancelListener {

	// Dependencies =======================================================

	private final Activity activity;

	// Creation and Cleanup ===============================================

	EulaCancelListener(final Activity activity) {
		this.activity = activity;
	}

	// Public Operations ==================================================

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		activity.finish();
	}

}
