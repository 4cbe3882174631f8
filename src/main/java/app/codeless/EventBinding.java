/*
 * Builds event bindings from JSON. fromJson reads the required fields, upper-cases method and
 * event type before handing them to their parsers, and turns each path and parameter entry into
 * PathElement and ParameterBinding objects. The finished binding exposes the event name, activity
 * name, element path and parameter list as public final fields.
 */
package app.codeless;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import events.MethodType;

public class EventBinding {

    public final String activityName;
    public final String eventName;
    public final List<ParameterBinding> parameters;
    public final List<PathElement> path;

    public EventBinding(
            String eventName,
            int method,
            int type,
            String appVersion,
            List<PathElement> path,
            List<ParameterBinding> parameters,
            String componentId,
            String pathType,
            String activityName)
        {
        this.eventName = eventName;
        this.path = path;
        this.parameters = parameters;
        this.activityName = activityName;
    }

    public static EventBinding fromJson(JSONObject json) throws IllegalArgumentException, JSONException {
        String eventName = json.getString("event_name");
        // Locale.ENGLISH keeps upper-casing stable on devices whose default locale changes letter
        // casing, such as Turkish dotted i.
        String upperCase = json.getString("method").toUpperCase(Locale.ENGLISH);

        int method = MethodType.parse(upperCase);
        // An unknown event type throws IllegalArgumentException from ActionType, so one bad entry
        // fails the whole parse instead of yielding a partial binding.
        int parseActionType = ActionType.parseActionType(json.getString("event_type").toUpperCase(Locale.ENGLISH));

        int i2 = 0;
        String version = json.getString("app_version");
        // path is required: getJSONArray throws JSONException when it is missing, while parameters
        // below is optional and may leave an empty list.
        JSONArray pathArray = json.getJSONArray("path");
        List<PathElement> pathList = new ArrayList();
        int i3 = 0;
        while (i3 < pathArray.length()) {
            pathList.add(new PathElement(pathArray.getJSONObject(i3)));
            i3++;
        }

        String pathType = json.optString("path_type", "absolute");

        JSONArray parametersArray = json.optJSONArray("parameters");
        List<ParameterBinding> parameterList = new ArrayList();
        if (parametersArray != null) {
            while (i2 < parametersArray.length()) {
                parameterList.add(new ParameterBinding(parametersArray.getJSONObject(i2)));
                i2++;
            }
        }
        // optString with no default gives an empty string for a missing key, so these values are
        // never null.
        final String componentId = json.optString("component_id");
        final String activityName = json.optString("activity_name");
        return new EventBinding(eventName, method, parseActionType, version, pathList, parameterList, componentId, pathType, activityName);
    }

}
