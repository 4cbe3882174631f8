/*
 * Mutable icon, label and tag describing one Instagram share target.
 */
package app.share

import android.graphics.drawable.Drawable

data class InstagramButtonInfo(var icon : Drawable?, var label : String?, var tag : Any?)
