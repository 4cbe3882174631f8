/*
 * Cancels the given share dialog once its sheet reaches the hidden state, so swiping it away runs
 * the dialog's cancel listener; sliding and other states are ignored.
 */
package app.rating

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetStateListener(private val dialog: InstagramShareDialog) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_HIDDEN -> dialog.cancel()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
