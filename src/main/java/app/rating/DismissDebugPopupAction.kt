/*
 * Closes the debug popup, so show() must have run first.
 */
package app.rating

class DismissDebugPopupAction(private val debugPopup: DebugPopUpWindow) : () -> Unit {
    override operator fun invoke() {
        debugPopup.popupWindow!!.dismiss()
    }
}
