/*
 * A tappable tag showing a RatingReason label whose look follows its checked state. checked is
 * backed by an ObservableProperty whose afterChange restyles the view. When checked it gets a
 * green background, white text and a brief shrink to 0.97 scale; when unchecked it gets a white
 * bordered background and gray text. The initial false value fires no callback, so the starting
 * look comes from the layout.
 */
package app.rating

import android.animation.Animator
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import appdata.RatingReason
import com.app.tgtg.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class HappyRatingItemView(context: Context): LinearLayout(context) {

    private val checkedDelegate = CheckedDelegate(false, this, context)
    var checked by checkedDelegate
    private var reasonValue: RatingReason? = null
    /**
     * Reading reason before it is set throws IllegalStateException. Setting it writes the label,
     * which works because init has already inflated tvReason.
     */
    var reason: RatingReason
        get() = reasonValue ?: error("Reason has not been set!")
        set(value) {
            reasonValue = value

            findViewById<TextView>(R.id.tvReason).text = context.getString(value.labelRes)
        }

    init {
        inflate(context, R.layout.happy_rating_item, this)

        isClickable = true
        isFocusable = true
    }

    private class CheckedDelegate(initial: Boolean, private val owner: HappyRatingItemView, private val context: Context): ObservableProperty<Boolean>(initial) {

        /**
         * Runs on every assignment, even of the same value, so setting true again replays the
         * shrink animation.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            with(owner) {
                if(newValue) {
                    findViewById<LinearLayout>(R.id.root).background = context.getDrawable(R.drawable.happy_rating_tag_background_green)
                    findViewById<TextView>(R.id.tvReason).setTextColor(ContextCompat.getColor(context, android.R.color.white))
                    // Both animate() calls return the view's single ViewPropertyAnimator, so
                    // scaleX and scaleY run together for 100 ms and the listener covers both.
                    findViewById<LinearLayout>(R.id.root).animate().scaleY(0.97f).duration = 100.toLong()
                    findViewById<LinearLayout>(R.id.root).animate().scaleX(0.97f).setDuration(100)
                        .setListener(ScaleAnimatorListener(this))
                } else {
                    findViewById<LinearLayout>(R.id.root).background = context.getDrawable(R.drawable.happy_rating_tag_background_white_with_border)
                    findViewById<TextView>(R.id.tvReason).setTextColor(ContextCompat.getColor(context, R.color.gray))
                }
            }
        }


        private class ScaleAnimatorListener(private val view: HappyRatingItemView) : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Restores full size over another 100 ms once the shrink finishes.
                view.findViewById<LinearLayout>(R.id.root).animate().scaleY(1f).duration = 100.toLong()
                view.findViewById<LinearLayout>(R.id.root).animate().scaleX(1f).duration = 100.toLong()
            }
        }
    }
}
