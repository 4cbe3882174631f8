/*
 * Shows one label and amount pair in a checkout price breakdown, inflating its layout into itself
 * and styling both texts the same way.
 */
package app.rating

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat as TextAppearanceHelper
import com.app.tgtg.R

@SuppressLint("ViewConstructor")
internal class CheckoutPricePartView(
    context: Context,
    label: String,
    amount: String,
    bold: Boolean = false,
    attrs: AttributeSet? = null,
    style: Int = 0
) : LinearLayout(context, attrs, style) {
    init {
        View.inflate(context, R.layout.checkout_price_part_view, this)
        // Bold rows get the black medium style and other rows the small gray one. Label and amount
        // always receive the same appearance, so they match.
        val textStyle = if (bold) R.style.body_medium_black else R.style.body_small_medium_gray
        findViewById<TextView>(R.id.tvLabel).apply {
            TextAppearanceHelper.setTextAppearance(this, textStyle)
            text = label
        }
        findViewById<TextView>(R.id.tvAmount).apply {
            TextAppearanceHelper.setTextAppearance(this, textStyle)
            text = amount
        }
    }
}
