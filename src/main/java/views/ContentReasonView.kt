/*
 * Builds its layout in code: a horizontal row holding a 32 dp icon and a vertical column with a
 * bold title above plain text.
 */
package views

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DimensionUtils

/**
 * One notice of the checkout's "before you reserve" list: an icon beside a title and its text.
 * position is the notice's place in the list (allergens, pickup date, packaging).
 */
class ContentReasonView(
    context: Context,
    iconResId: Int,
    title: String,
    text: String,
    val position: Int,
) : LinearLayout(context) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.TOP
        // 8 dp serves as both the top and bottom padding and the gap after the icon.
        val padding = DimensionUtils.dpToPx(8)
        setPadding(0, padding, 0, padding)
        addView(ImageView(context).apply {
            setImageResource(iconResId)
            layoutParams = LayoutParams(DimensionUtils.dpToPx(32), DimensionUtils.dpToPx(32)).apply {
                marginEnd = padding
            }
        })
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(TextView(context).apply {
                // Inside apply, this.text is the TextView's text, while the bare name is the
                // constructor parameter.
                this.text = title
                // Keeps the view's current typeface family and only makes it bold.
                setTypeface(typeface, Typeface.BOLD)
            })
            addView(TextView(context).apply { this.text = text })
        })
    }
}
