/*
 * Bundles a request code, a granted flag and a varargs list of permission names, all fixed at
 * construction.
 */
package net.zalronix.videouploader.events;

/**
 * Arguments holder.
 */
public final class ArgsHolder {
	/**
	 * With no permissions given, permissions is an empty array.
	 */
	public ArgsHolder(int requestCode, boolean granted, String... permissions) {
		this.requestCode = requestCode;
		this.granted = granted;
		this.permissions = permissions;
	}

	public final int getRequestCode() {
		return requestCode;
	}

	public final boolean isGranted() {
		return granted;
	}

	/**
	 * Returns the stored array itself, so a caller's changes to it show through this holder.
	 */
	public final String[] getPermissions() {
		return permissions;
	}

	final int requestCode;
	final boolean granted;
	final String[] permissions;
}
