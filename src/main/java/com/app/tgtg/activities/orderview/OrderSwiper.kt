/*
 * Slider that remembers its thumb drawable and refuses drags that start to the right of the thumb.
 */
package com.app.tgtg.activities.orderview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar

class OrderSwiper(context: Context, attrs: AttributeSet?) : SeekBar(context, attrs, 0) {

    var swiper: Drawable? = null

    // A drag may only start on the thumb itself
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Until a thumb is set, or when the event is null, it returns false, so no touch reaches
        // the slider.
        return swiper?.let { event?.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                val rect = swiper!!.bounds
                // Only a down press past the thumb's right edge is rejected; later move and up
                // events go through unchanged.
                if (it.x > rect.left + rect.width()) { return false }
            }
            super.dispatchTouchEvent(it)

        } } ?: false
    }

    override fun setThumb(thumb: Drawable?) {
        super.setThumb(thumb)
        // Stores the thumb so dispatchTouchEvent can read its current bounds.
        swiper = thumb
    }
}
