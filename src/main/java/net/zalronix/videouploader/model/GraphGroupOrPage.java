/*
 * Typed view over a Facebook Graph object exposing its name, id and access token properties.
 */
package net.zalronix.videouploader.model;

import com.facebook.model.GraphObject;

public interface GraphGroupOrPage extends GraphObject {
	public String getName();

	public void setName(String name);

    public String getId();

    public void setId(String id);

	public String getAccessToken();

	public void setAccessToken(String accessToken);
}
