/*
 * Builds one filter list item by inflating its layout, then styling it once from the integer type
 * given at construction. The type is kept in a read-only field and nothing restyles the item
 * afterwards, so a different look needs a new view; setLabel changes only the text.
 */
package app.browse.filter

import android.content.res.ColorStateList
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.tgtg.R

/*
    Item of the filter list; its icons and background tint depend on the type.
 */
class FilterItemView : LinearLayout {
    val type: Int

    /**
     * Inflation must come before the lookups below, which find the icons, label and background
     * inside the inflated layout. filterType defaults to 2, the style with no icons and no tint.
     */
    constructor(context: Context, filterType: Int = 2, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, null, defStyleAttr) {
        this.type = filterType
        inflate(context, R.layout.browse_filter_item, this)

        when(filterType) {
            2 -> {
                findViewById<ImageView>(R.id.startIcon).visibility = GONE
                findViewById<ImageView>(R.id.endIcon).visibility = GONE
                findViewById<TextView>(R.id.label).setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.brand_green_dark))
                androidx.core.view.ViewCompat.setBackgroundTintList(findViewById<ConstraintLayout>(R.id.filterItem), null)
            }
            // Type 3 shows only the end icon and tints the item background light green.
            3 -> {
                findViewById<ImageView>(R.id.endIcon).visibility = VISIBLE
                findViewById<ImageView>(R.id.startIcon).visibility = GONE
                findViewById<TextView>(R.id.label).setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.brand_green_dark))
                androidx.core.view.ViewCompat.setBackgroundTintList(
                    findViewById<ConstraintLayout>(R.id.filterItem),
                    ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.brand_green_light))
                )
            }
            else -> {
                // Every other type, such as 0, 1 or 4, shows the start icon with the small update
                // drawable and clears the tint, as type 2 does.
                findViewById<ImageView>(R.id.startIcon).visibility = VISIBLE
                findViewById<ImageView>(R.id.endIcon).visibility = GONE
                findViewById<ImageView>(R.id.startIcon).setImageResource(R.drawable.update_icon_small)
                findViewById<TextView>(R.id.label).setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.brand_green_dark))
                androidx.core.view.ViewCompat.setBackgroundTintList(findViewById<ConstraintLayout>(R.id.filterItem), null)
            }
        }
    }

    fun setLabel(text: String) {
        findViewById<TextView>(R.id.label).text = text
    }
}
