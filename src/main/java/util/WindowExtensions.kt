package util

import android.content.Context
import android.view.Window
import app.util.DimensionUtils

fun Window.setWindowColor(context: Context, colorRes: Int) = DimensionUtils.setWindowColor(this, context, colorRes)
