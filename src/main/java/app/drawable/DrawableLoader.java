/*
 * Loads a drawable resource by id, trying AppCompat loading with an optional theme first and
 * falling back to a plain Resources lookup.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import androidx.appcompat.content.res.AppCompatResources;

import androidx.appcompat.view.ContextThemeWrapper;


public final class DrawableLoader {
    /**
     * Cleared for the whole process the first time AppCompat classes are missing. After that,
     * every call goes straight to Resources.
     */
    public static volatile boolean vectorEnabled = true;

    public static Drawable loadDrawable(Context context, Context context2, int i, Resources.Theme theme) {
        try {
            if (vectorEnabled) {
                Context context3 = context2;
                if (theme != null) {
                    context3 = new ContextThemeWrapper(context2, theme);
                }
                Drawable drawable = AppCompatResources.getDrawable(context3, i);
                return drawable;
            }
        } catch (NoClassDefFoundError unused) {
            vectorEnabled = false;
        } catch (IllegalStateException e) {
            // When the resource belongs to a different package than the first context, the error
            // is absorbed and ContextCompat loads it; for the same package it is rethrown.
            if (context.getPackageName().equals(context2.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(context2, i);
        } catch (Resources.NotFoundException unused2) {
        }
        Resources.Theme theme1 = theme == null ? context2.getTheme() : theme;
        Resources resources = context2.getResources();
        return resources.getDrawable(i, theme1);
    }
}
