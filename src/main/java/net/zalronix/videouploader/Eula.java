package net.zalronix.videouploader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Codified EULA menu
 */
final class Eula {

	// Static Operations ==================================================

	/**
	 * Displays the EULA if necessary.
	 * 
	 * @param activity
	 *            the activity showing the EULA dialog
	 * @return true if we should continue the app; false if we should bail
	 */
	static boolean showEulaIfNeeded(final Activity activity) {
		boolean accepted;

		// Acceptance is stored in the private "eula" preferences under "eula.accepted", which
		// defaults to false.
		final SharedPreferences preferences = activity.getSharedPreferences("eula", Activity.MODE_PRIVATE);

		accepted = preferences.getBoolean("eula.accepted", false);

		// Returns false while the dialog is showing. Accepting stores the flag, while refusing or
		// cancelling finishes the activity.
		if (!accepted) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.eula_title);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.eula_accept, new EulaAcceptListener(preferences, activity));
			builder.setNegativeButton(R.string.eula_refuse, new EulaRefuseListener(activity));
			builder.setOnCancelListener(new EulaCancelListener(activity));
			builder.setMessage(readEulaText(activity));

			builder.create().show();
		} else {
			accepted = true;
		}

		return accepted;
	}

	// Private Operations =================================================

	private static CharSequence readEulaText(final Activity activity) {
		BufferedReader in = null;
		StringBuilder buffer;

		try {
			in = new BufferedReader(new InputStreamReader(activity.getAssets().open("EULA")));
			buffer = new StringBuilder();

			String line;
			while ((line = in.readLine()) != null)
				buffer.append(line).append('\n');
		} catch (IOException e) {
			return "";
		} finally {
			closeQuietly(in);
		}

		return buffer;
	}

	/**
	 * Closes 'closeable', ignoring any IOException. Does nothing if
	 * 'closeable' is null.
	 */
	private static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null)
				closeable.close();
		} catch (IOException e) {
			// Ignore
		}
	}

}
