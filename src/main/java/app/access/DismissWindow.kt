/*
 * Click handler that only closes the given popup.
 */
package app.access

import android.view.View
import android.widget.PopupWindow

class DismissWindow(val window: PopupWindow) : (View) -> Unit {
    override fun invoke(view: View) {
        window.dismiss()
    }
}
