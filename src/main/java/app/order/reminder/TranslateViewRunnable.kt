/*
 * Moves one view vertically by a fixed offset when run.
 */
package app.order.reminder

import android.view.View

class TranslateViewRunnable(val view: View, private val diff: Float) : Runnable {
    override fun run() {
        view.translationY = diff
    }
}
