/*
 * Extension forms of DimensionUtils helpers; each passes its arguments straight through, with the
 * window as the first.
 */
package util

import android.content.Context
import android.view.Window
import app.util.DimensionUtils

fun Window.setWindowColor(context: Context, colorRes: Int) = DimensionUtils.setWindowColor(this, context, colorRes)

fun Window.setStatusBarColor(context: Context, colorRes: Int) = DimensionUtils.setStatusBarColor(this, context, colorRes)

fun dpToPx(dp: Int): Int = DimensionUtils.dpToPx(dp)
