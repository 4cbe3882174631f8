/*
 * Sets one view's vertical translation to a fixed offset when run.
 */
package app.discover3

import android.view.View

class TranslateViewRunnable (private val translatedView : View, private val offsetY : Float) : Runnable {

    override fun run() {
        translatedView.translationY = offsetY
    }

}
