/*
 * Holds one step of a view path as read from JSON. Only class_name is required, and every other
 * field falls back to a default when it is absent.
 */
package app.codeless;

import org.json.JSONException;
import org.json.JSONObject;

public final class PathElement {

    public final String className;
    public final int index;
    public final String description;
    public final String hint;
    public final int id;
    public final int matchBitmask;
    public final String tag;
    public final String text;

    public PathElement(JSONObject json) throws JSONException {
        this.className = json.getString("class_name");
        // Defaults to -1 when absent, while id and match_bitmask default to 0.
        this.index = json.optInt("index", -1);
        this.id = json.optInt("id");
        this.text = json.optString("text");
        this.tag = json.optString("tag");
        this.description = json.optString("description");
        this.hint = json.optString("hint");
        this.matchBitmask = json.optInt("match_bitmask");
    }
}
