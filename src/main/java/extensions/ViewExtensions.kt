/*
 * Shorthands for Window colour and View visibility.
 */
package extensions

import android.content.Context
import android.view.View
import android.view.Window
import app.util.DimensionUtils

fun Window.setStatusBarColor(context: Context, colorRes: Int) = DimensionUtils.setStatusBarColor(this, context, colorRes)

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // The getter is false for both INVISIBLE and GONE, while setting false always gives GONE.
        visibility = if (value) View.VISIBLE else View.GONE
    }
