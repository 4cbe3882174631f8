/*
 * Parses one parameter binding from JSON. name is required, value and path are optional, and a
 * missing path_type falls back to absolute.
 */
package app.codeless;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParameterBinding {

    public final String name;
    public final String pathType;
    public final List<PathElement> path;
    public final String value;

    public ParameterBinding(JSONObject json) throws JSONException {
        name = json.getString("name");
        value = json.optString("value");
        List<PathElement> list = new ArrayList<>();
        // A missing path array leaves an empty list, not null.
        JSONArray pathArray = json.optJSONArray("path");
        if (pathArray != null) {
            for (int i = 0; i < pathArray.length(); i++) {
                list.add(new PathElement(pathArray.getJSONObject(i)));
            }
        }
        path = list;
        pathType = json.optString("path_type", "absolute");
    }
}
