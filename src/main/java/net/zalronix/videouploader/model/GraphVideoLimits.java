/*
 * Typed view over a Facebook Graph object exposing integer size and length properties.
 */
package net.zalronix.videouploader.model;

import com.facebook.model.GraphObject;

public interface GraphVideoLimits extends GraphObject {
	public int getSize();

	public void setSize(int size);

	public int getLength();

	public void setLength(int length);
}
