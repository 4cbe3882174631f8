/*
 * Builds a store badge row from a MenuItem2 by inflating the badge layout into itself and filling
 * its icon, label and title.
 */
package app.rating

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.menu.MenuItem2
import com.app.tgtg.R
import java.text.NumberFormat

internal class BadgeView(
    context: Context?, 
    storeBadge: MenuItem2
) : LinearLayout(context) {
    init {
        // The title's placeholder gets the value formatted for the default locale plus a plus
        // sign, so 1500 becomes 1,500+ in a US locale. A null context throws when the label is
        // formatted.
        View.inflate(context, R.layout.store_badge_layout, this)
        (findViewById<View>(R.id.imBadgeIcon) as ImageView).setImageResource(storeBadge.getIconRes())
        (findViewById<View>(R.id.tvBadgeLabel) as TextView).text = storeBadge.format(context!!)
        (findViewById<View>(R.id.tvCategoryTitle) as TextView).text = String.format(
            resources.getString(storeBadge.title),
            NumberFormat.getInstance().format(storeBadge.value) + "+"
        )
    }
}
