package app.browse.filter

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.app.tgtg.R

/**
 * Inflates its layout into this view, so the button needs no content of its own; the attrs
 * argument is passed to the parent.
 */
class BrowseFilterButton(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.browse_filter_button, this)
    }
}
