/*
 * Lets the keyboard submit the hidden-store unlock form by clicking the continue button.
 */
package unlock

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.UnlockHiddenStoreActivity

/** Done on the keyboard, or a released enter key, presses the continue button. */
class UnlockEditorActionListener(private val activity: UnlockHiddenStoreActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // IME actions arrive with a null event, so the done action is matched by actionId alone; a
        // hardware enter counts only on key release.
        if ((event != null && event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            activity.findViewById<Button>(R.id.btnContinue).performClick()
        }
        // Always returns true, marking every editor action as handled, including ones that click
        // nothing.
        return true
    }
}
