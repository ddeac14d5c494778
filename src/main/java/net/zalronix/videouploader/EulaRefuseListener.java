/*
 * Negative-button handler for the EULA dialog. Refusing finishes the host activity and stores
 * nothing, so the "eula.accepted" flag stays unset and the dialog appears again on the next
 * launch.
 */
package net.zalronix.videouploader;

import android.app.Activity;
import android.content.DialogInterface;

final class EulaRefuseListener implements DialogInterface.OnClickListener {

	// Dependencies =======================================================

	private final Activity activity;

	// Creation and Cleanup ===============================================

	EulaRefuseListener(final Activity activity) {
		this.activity = activity;
	}

	// Public Operations ==================================================

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		activity.finish();
	}

}
