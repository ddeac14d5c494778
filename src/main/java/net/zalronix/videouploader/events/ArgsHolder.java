package net.zalronix.videouploader.events;

/**
 * Arguments holder.
 */
public final class ArgsHolder {
	/**
	 * The request code is stored as count, allowDismiss as flag, and permissions as names. With no
	 * permissions given, names is an empty array.
	 */
	public ArgsHolder(int requestCode, boolean allowDismiss, String... permissions) {
		count = requestCode;
		flag = allowDismiss;
		names = permissions;
	}

	public final int getCount() {
		return count;
	}

	public final boolean isFlag() {
		return flag;
	}

	public final String[] getNames() {
		return names;
	}

	final int count;
	final boolean flag;
	final String[] names;
}
