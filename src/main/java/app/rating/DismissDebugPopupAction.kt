package app.rating

class DismissDebugPopupAction(private val debugPopup: DebugPopUpWindow) {
    operator fun invoke() {
        // Throws if popupWindow was never set.
        debugPopup.popupWindow!!.dismiss()
    }
}
