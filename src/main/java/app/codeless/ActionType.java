/*
 * Converts an upper-case event-type name from a codeless event binding into its integer code, so
 * matching is exact and case-sensitive.
 */
package app.codeless;

import java.util.Objects;

public final class ActionType {

    // Maps an action type name to its code, starting at 1
    public static int parseActionType(String str) {
        Objects.requireNonNull(str, "Name is null");
        if (str.equals("CLICK")) {
            return 1;
        }
        if (str.equals("SELECTED")) {
            return 2;
        }
        if (str.equals("TEXT_CHANGED")) {
            return 3;
        }
        // Any other name, including a lower-case spelling, ends here with
        // IllegalArgumentException.
        throw new IllegalArgumentException("No enum constant com.facebook.appevents.codeless.internal.EventBinding.ActionType." + str);
    }
}
