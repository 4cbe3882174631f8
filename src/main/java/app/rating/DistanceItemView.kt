/*
 * Shows one selectable distance option: a radio button styled as a toggle tag beside a formatted
 * distance label. The whole row, not the radio button, takes taps. setChecked switches the label
 * between bold dark green and regular black.
 */
package app.rating

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.util.DistanceFormatter
import com.app.tgtg.R

/**
 * The lint suppression covers the single constructor taking a distance, which lacks the standard
 * view constructors used when inflating from XML.
 */
@SuppressLint("ViewConstructor")
class DistanceItemView(context: Context, val distance: Double) : LinearLayout(context) {
    /**
     * Both fonts are loaded once per view so setChecked can swap typefaces without reloading. They
     * are nullable because getFont can return null.
     */
    private val regularFont: Typeface? = ResourcesCompat.getFont(context, R.font.open_sans_regular)
    private val boldFont: Typeface? = ResourcesCompat.getFont(context, R.font.open_sans_bold)

    init {
        inflate(context, R.layout.locationpicker_distance_item, this)
        findViewById<RadioButton>(R.id.distanceChooser).setButtonDrawable(null)
        findViewById<RadioButton>(R.id.distanceChooser).setBackground( context.getDrawable(R.drawable.order_rating_tag_toggle))
        // The radio button ignores taps so that the row, made clickable below, receives them; the
        // checked state changes only through setChecked.
        findViewById<RadioButton>(R.id.distanceChooser).isClickable = false
        findViewById<TextView>(R.id.tvDistance).text = DistanceFormatter.formatDistanceLabel(distance)
        isClickable= true
    }
    
    fun setChecked(checked: Boolean){
        findViewById<RadioButton>(R.id.distanceChooser).isChecked = checked
        if(checked){
            findViewById<TextView>(R.id.tvDistance).apply {
                setTextColor(resources.getColor(R.color.brand_green_dark))
                typeface = boldFont
            }
        } else{
            findViewById<TextView>(R.id.tvDistance).apply {
                setTextColor(resources.getColor(android.R.color.black))
                typeface = regularFont
            }
        }
    }
}
