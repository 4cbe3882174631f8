/*
 * Moves the helper text and the contact button down by the card's height difference plus 12 dp.
 */
package app.order.reminder

import app.util.DimensionUtils
import kotlinx.android.synthetic.main.order_rating_module_view.view.*

class TranslateHelperRunnable(val card: StarTransitionHelper, private val diff: Float) : Runnable {
    override fun run() {
        // A 48 px difference, for example, moves both views by 48 px plus 12 dp.
        card.ratingHelperText.translationY = diff + DimensionUtils.dp(12)
        card.btnNegative.translationY = diff + DimensionUtils.dp(12)
    }
}
