/*
 * Typed view over a Facebook Graph object exposing its name and id properties.
 */
package net.zalronix.videouploader.model;

import com.facebook.model.GraphObject;

public interface GraphFriendOrList extends GraphObject {
	public String getName();

	public void setName(String name);

	public String getId();

	public void setId(String id);
}
