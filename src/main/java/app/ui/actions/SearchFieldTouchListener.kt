/*
 * Touch listener for the location picker's search field. It clears the field when a finger lifts
 * over the right compound drawable; other touches return false and reach the field as usual.
 */
package app.ui.actions

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.app.tgtg.R

/**
 * A tap on the search field's close icon (its end drawable) clears the query.
 */
class SearchFieldTouchListener(private val host: LocationPickerActivity2) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val field = host.findViewById<EditText>(R.id.searchField)
        val close = field.compoundDrawables[2] ?: return false
        // Example: width 600, paddingRight 24 and a 48 px icon mean lifts at x ≥ 528 clear the
        // field.
        if (event.action != MotionEvent.ACTION_UP || event.x < field.width - field.paddingRight - close.bounds.width()) return false
        // Clearing fires the field's text watcher, so the presenter receives an empty query.
        field.text.clear()
        return true
    }
}
