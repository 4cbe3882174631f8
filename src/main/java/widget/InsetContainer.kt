/*
 * A FrameLayout whose bottom padding is set from bottomInset on request.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A container padded at its bottom by the system bar inset it was last handed. */
class InsetContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    @JvmField
    var bottomInset = 0

    /**
     * Call after setting bottomInset; the other three paddings are kept.
     */
    fun applyInsets() = setPadding(paddingLeft, paddingTop, paddingRight, bottomInset)
}
