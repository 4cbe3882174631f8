/*
 * A PopupWindow sized to its inflated tooltip layout.
 */
package tooltips

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.app.tgtg.R

/** A small popup shown below its anchor. */
class TooltipPopup(context: Context) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.recommendation_tooltip_layout, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
) {
    fun showAt(anchor: View?) {
        // A null anchor or an already showing popup does nothing, so repeated calls never show it
        // twice.
        if (anchor != null && !isShowing) showAsDropDown(anchor)
    }
}
