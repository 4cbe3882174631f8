/*
 * Shows one rating reason as a toggle tag whose checked state is set by code. Reading reason
 * before setReason throws NullPointerException.
 */
package app.rating

import android.content.Context
import android.widget.LinearLayout
import appdata.RatingReason
import com.app.tgtg.R
import kotlinx.android.synthetic.main.bad_order_rating_tag.view.*

class ReasonChooserView(context: Context) : LinearLayout(context) {

    private var _reason: RatingReason? = null
    val reason: RatingReason
        get() {
            return _reason!!
        }


    init {
        inflate(context, R.layout.bad_order_rating_tag, this)

        // Without the button drawable, only the background drawable shows the checked state.
        reasonChooser.buttonDrawable = null
        reasonChooser.background = context.getDrawable(R.drawable.order_rating_tag_toggle)
        // The inner toggle ignores taps, so clicks reach this outer view instead.
        reasonChooser.isClickable = false
        isClickable = true
    }

    fun setReason(reason: RatingReason) {
        _reason = reason
        tvReason.text = context.getString(reason.labelRes)
    }

    fun setChecked(checked: Boolean) {
        reasonChooser.isChecked = checked
    }
}
