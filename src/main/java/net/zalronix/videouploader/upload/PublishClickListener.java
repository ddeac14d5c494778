/*
 * Confirm button of the publish-permission dialog. It asks again for publish_actions using the
 * denied event's own request code, so the retried request carries the same 2001 or 2002 that
 * UploadController.handlePermissions branches on.
 */
package net.zalronix.videouploader.upload;

import android.content.DialogInterface;

import net.zalronix.videouploader.events.ArgsHolder;
import net.zalronix.videouploader.events.RequestArgs;

final class PublishClickListener implements DialogInterface.OnClickListener {

	final UploadController controller;
	private final ArgsHolder permissionEvent;

	PublishClickListener(UploadController controller, ArgsHolder permissionEvent) {
		this.controller = controller;
		this.permissionEvent = permissionEvent;
	}

	public final void onClick(DialogInterface dialog, int which) {
		controller.getUploadQueueView().showResult(
				new RequestArgs(permissionEvent.getRequestCode(), "publish_actions"));
	}

}
