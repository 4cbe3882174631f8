/*
 * Makes a ViewPager take the height of its tallest attached page when its parent lets the height
 * vary, instead of filling the space. onMeasure measures the pages itself and then fixes the
 * height with an EXACTLY spec.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class HeightWrappingViewPager constructor(
    context: Context,
    attrs: AttributeSet?
) : ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec1 = heightMeasureSpec
        val mode = MeasureSpec.getMode(heightMeasureSpec1)

        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            // This first pass lets ViewPager add its current pages as children before they are
            // measured.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec1)

            val childrenCount = childCount
            var maxHeight = 0
            if (childrenCount > 0) {
                for (index in 0 until childrenCount) {
                    val childView: View = getChildAt(index)
                    // An UNSPECIFIED height lets each page report its full content height. For
                    // example, pages of 120 and 300 px give EXACTLY 300, and no pages give 0.
                    childView.measure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(
                            0,
                            MeasureSpec.UNSPECIFIED
                        )
                    )
                    val childHeight = childView.measuredHeight
                    if (childHeight > maxHeight) {
                        maxHeight = childHeight
                    }
                }
            }
            heightMeasureSpec1 = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec1)
    }
}
