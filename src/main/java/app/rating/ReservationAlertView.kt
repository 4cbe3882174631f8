/*
 * Alert row inflated from item_reservation_alert_view_layout and filled once in init from the
 * constructor values, so later changes to its mutable properties do not update the views. The icon
 * and title are always applied, and a null description keeps the layout's text. A badgeIndex of 0
 * hides the divider.
 */
package app.rating

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.app.tgtg.R

class ReservationAlertView(context: Context,
                           @DrawableRes icon: Int,
                           var title: String?,
                           var description: String?,
                           var badgeIndex: Int?) : LinearLayout(context) {
    var icon: Int? = icon

    init {
        inflate(context, R.layout.item_reservation_alert_view_layout, this)

        this.icon?.let { findViewById<ImageView>(R.id.ivCategoryIcon).setImageResource(it) }
        findViewById<TextView>(R.id.tvCategoryTitle).text = title
        description?.let { findViewById<TextView>(R.id.tvCategoryDescription).text = it }
        if (badgeIndex == 0)
            findViewById<View>(R.id.ivCategoryDivider).visibility = View.GONE
    }
}
