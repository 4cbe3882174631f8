/*
 * Dismisses the popup for whatever view is passed, so it can serve as the consumer of any stream
 * of View click events.
 */
package app.dialogs

import android.view.View
import android.widget.PopupWindow
import io.reactivex.functions.Consumer

/**
 * Closes the popup from its cancel button.
 */
class DialogAction(private val popup: PopupWindow, private val kind: Int) : Consumer<View> {
    override fun accept(view: View) {
        popup.dismiss()
    }
}
