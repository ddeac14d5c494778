/*
 * Button listener for the limits error dialog raised by UploadPageController.validateVideo; any
 * click closes the upload view and ends that upload attempt.
 */
package net.zalronix.videouploader.upload;

import android.content.DialogInterface;

final class CancelLimitsListener implements DialogInterface.OnClickListener {

	final UploadPageController controller;

	CancelLimitsListener(UploadPageController controller) {
		this.controller = controller;
	}

	public final void onClick(DialogInterface dialog, int which) {
		controller.getUploadView().close();
	}

}
