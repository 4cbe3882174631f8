/*
 * Adapts an RxJava Consumer to View.OnClickListener; AppExtensions.setOnClick wraps Kotlin lambdas
 * in it.
 */
package app.ui

import android.view.View
import io.reactivex.functions.Consumer

/** A click listener that hands the clicked view to action. */
class ViewClickWrapper(private val action: Consumer<in View>) : View.OnClickListener {
    override fun onClick(view: View) {
        action.accept(view)
    }
}
