/*
 * Holds an audience choice as a selection string plus allow and deny lists, and converts it to and
 * from a JSONObject. The keys "selection", "allow" and "deny" are shared by toJson and fromJson,
 * and each list travels as one string made by ArrayUtils.join and read back with ArrayUtils.split,
 * so the two methods must stay in step.
 */
package net.zalronix.videouploader.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zalronix.videouploader.util.ArrayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudienceSelection implements Serializable {

    final String selection;
    final List<String> allowList;
    final List<String> denyList;

    /**
     * The lists are kept by reference, so later changes made by the caller show through the
     * getters; the array getters build a new array on each call.
     */
    public AudienceSelection(String selection, List<String> allowList, List<String> denyList) {
        this.selection = selection;
        this.allowList = allowList;
        this.denyList = denyList;
    }

    public final String getSelection() {
        return this.selection;
    }

    public final String getAllowString() {
        return ArrayUtils.join(this.allowList);
    }

    public final String[] getAllowArray() {
        return this.allowList.toArray(new String[0]);
    }

    public final String getDenyString() {
        return ArrayUtils.join(this.denyList);
    }

    public final String[] getDenyArray() {
        return this.denyList.toArray(new String[0]);
    }

    /**
     * Any JSONException yields an empty JSONObject instead of a partly filled one.
     */
    public final JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("selection", selection);
            json.put("allow", this.getAllowString());
            json.put("deny", this.getDenyString());
        } catch (JSONException e) {
            json = new JSONObject();
        }

        return json;
    }

    /**
     * If any of the three keys is missing or not readable as a string, getString throws and the
     * result is an instance with a null selection and two empty lists, not an exception.
     */
    public static AudienceSelection fromJson(JSONObject json) {
        AudienceSelection audience = null;
        try {
            audience = new AudienceSelection(json.getString("selection"),
                    ArrayUtils.split(json.getString("allow")),
                    ArrayUtils.split(json.getString("deny")));
        } catch (JSONException e) {
            audience = new AudienceSelection(null, new ArrayList<String>(), new ArrayList<String>());
        }

        return audience;
    }
}
