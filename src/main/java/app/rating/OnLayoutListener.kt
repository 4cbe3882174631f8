/*
 * One-shot layout listener that unregisters itself, stores the sheet's root height, and then runs
 * the callback, which can rely on that height.
 */
package app.rating

import android.view.View
import android.view.ViewTreeObserver

class OnLayoutListener(
    private val view: View,
    private val sheet: RatingBottomSheet,
    private val onLaidOut: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        sheet.rootHeight = sheet.binding.root.height
        onLaidOut.invoke()
    }
}
