/*
 * Click listener passed as the cancel choice of the publish-permission dialog in
 * UploadController.handlePermissions; its onClick takes no action.
 */
package net.zalronix.videouploader.upload;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final UploadController controller;

	CancelClickListener(UploadController controller) {
		this.controller = controller;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}

}
