/*
 * Makes a loading view visible; a null view is ignored.
 */
package app.util

import android.view.View

/** Shows a loading indicator; the screen hides it again when the work is done. */
fun startLoading(loadingView: View?) {
    loadingView?.visibility = View.VISIBLE
}
