/*
 * Dismisses the given popup each time the consumer receives a view; the received view itself is
 * ignored.
 */
package app.popups

import android.view.View
import android.widget.PopupWindow
import io.reactivex.functions.Consumer

/**
 * Closes the popup when its outside area is tapped.
 */
class PopupAction(private val popup: PopupWindow, private val kind: Int) : Consumer<View> {
    override fun accept(view: View) {
        popup.dismiss()
    }
}
