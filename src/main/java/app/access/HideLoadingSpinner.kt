/*
 * Hides the loading view on the e-mail screen by setting it to GONE, so it also takes no layout
 * space.
 */
package app.access

import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.access.EmailAccessActivity
import com.app.tgtg.customview.TGTGLoadingView

class HideLoadingSpinner(val activity: EmailAccessActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TGTGLoadingView>(R.id.loading).visibility = View.GONE
    }
}
