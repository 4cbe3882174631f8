/*
 * Runs once: on the first global layout it unregisters itself, then has the bucket list fragment
 * refresh its position.
 */
package app.discover3

import android.view.View
import android.view.ViewTreeObserver

class GlobalLayoutListener(private val view: View, private val listener: BucketListFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this)
        listener.refreshPosition()
    }
}
