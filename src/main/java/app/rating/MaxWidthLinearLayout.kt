/*
 * LinearLayout that inflates a layout into itself and then limits the height measure spec to the
 * stored maxWidth value on each measure pass; the width spec passes through unchanged.
 */
package app.rating

import android.content.Context
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.annotation.Px
import kotlin.math.min

class MaxWidthLinearLayout(context: Context) : LinearLayout(context) {

    private var maxWidth: Int = 0

    fun inflateWithMaxWidth(@Px maxWidth: Int, @LayoutRes layoutRes: Int) {
        inflate(context, layoutRes, this)
        // Set after inflation; while it is 0, onMeasure leaves both specs untouched.
        this.maxWidth = maxWidth
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var limitedHeightSpec = heightMeasureSpec
        if (maxWidth > 0) {
            val specSize = MeasureSpec.getSize(heightMeasureSpec)
            // With maxWidth 500, EXACTLY 800 becomes EXACTLY 500 and AT_MOST 300 stays AT_MOST
            // 300. UNSPECIFIED becomes AT_MOST 500, so the height can never exceed the cap.
            limitedHeightSpec = when (MeasureSpec.getMode(heightMeasureSpec)) {
                MeasureSpec.EXACTLY -> MeasureSpec.makeMeasureSpec(
                    min(specSize, maxWidth),
                    MeasureSpec.EXACTLY
                )
                MeasureSpec.AT_MOST -> MeasureSpec.makeMeasureSpec(
                    min(specSize, maxWidth),
                    MeasureSpec.AT_MOST
                )
                MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(
                    maxWidth,
                    MeasureSpec.AT_MOST
                )
                else -> heightMeasureSpec
            }
        }

        super.onMeasure(widthMeasureSpec, limitedHeightSpec)
    }
}
