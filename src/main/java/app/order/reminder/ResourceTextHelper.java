/*
 * Reads a string resource through the view's context and passes it, with the caller's name label,
 * to Intrinsics.requireNotNullNamed before returning it.
 */
package app.order.reminder;

import app.session.Intrinsics;

public final class ResourceTextHelper {
    public static String getResourceString(OrderStatusModuleView view, int resId, String name) {
        String string = view.getContext().getString(resId);
        Intrinsics.requireNotNullNamed((Object) string, name);
        return string;
    }
}
