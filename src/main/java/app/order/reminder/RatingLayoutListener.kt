/*
 * Runs once on the first layout after submit is hidden and moves the stars and helper views by the
 * height difference between the post-rating title and the current title, after a 500 ms delay.
 */
package app.order.reminder

import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import kotlinx.android.synthetic.main.order_rating_module_view.view.*

class RatingLayoutListener(private val view: View, private val card: StarTransitionHelper) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // For example, a titlePost 96 px tall and a title 48 px tall give a 48 px shift, applied
        // to every star.
        val diff = (card.titlePost.height - card.title.height).toFloat()
        for (view in card.starViews) {
            Handler().postDelayed(TranslateViewRunnable(view, diff), 500L)
        }
        Handler().postDelayed(TranslateHelperRunnable(card, diff), 500L)
    }
}
