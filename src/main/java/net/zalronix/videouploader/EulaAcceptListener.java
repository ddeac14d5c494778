/*
 * Positive-button handler for the EULA dialog. It records acceptance under the "eula.accepted" key
 * that Eula.showEulaIfNeeded reads, so the dialog is skipped on later launches.
 */
package net.zalronix.videouploader;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class EulaAcceptListener implements DialogInterface.OnClickListener {

	// Dependencies =======================================================

	private final Activity activity;
	private final SharedPreferences preferences;

	// Creation and Cleanup ===============================================

	EulaAcceptListener(final SharedPreferences preferences, final Activity activity) {
		this.preferences = preferences;
		this.activity = activity;
	}

	// Public Operations ==================================================

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// commit writes to storage synchronously, so the flag is stored by the time onClick
		// returns; showEulaIfNeeded treats a missing key as not accepted.
		this.preferences.edit().putBoolean("eula.accepted", true).commit();

		if (this.activity instanceof EulaDialogHost) {
		}
	}

}
