/*
 * Bundles a request code with a varargs list of permission names. The constructor always sets
 * enabled to true, and enabled has no getter.
 */
package net.zalronix.videouploader.events;

/**
 * Permissions request arguments.
 */
public final class RequestArgs {
	public RequestArgs(int requestCode, String... permissions) {
		this.requestCode = requestCode;
		this.permissions = permissions;
		enabled = true;
	}

	public final int getRequestCode() {
		return requestCode;
	}

	public final String[] getPermissions() {
		return permissions;
	}

	final int requestCode;
	final String[] permissions;
	final boolean enabled;
}
