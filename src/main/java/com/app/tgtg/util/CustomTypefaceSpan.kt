/*
 * A text span that draws and measures with a given Typeface, and fakes any bold or italic that the
 * paint's previous typeface had but the new one lacks.
 */
package com.app.tgtg.util

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String, private val typeface: Typeface) : TypefaceSpan(family) {
    private fun applyTypeface(paint: Paint, mTypeface: Typeface) {
        val oldStyle: Int
        val old = paint.typeface
        oldStyle = old?.style ?: 0
        // These are the style bits set in the old style but not in the new one; for example, old
        // BOLD_ITALIC (3) and new ITALIC (2) leave 1, so only bold is faked.
        val fake = oldStyle and mTypeface.style.inv()
        if (fake and Typeface.BOLD != 0) paint.isFakeBoldText = true
        if (fake and Typeface.ITALIC != 0) paint.textSkewX = -0.25f
        paint.typeface = mTypeface
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }
}
