/*
 * Keeps a sent flag and a removal runnable; dismiss runs that runnable and does nothing while none
 * is set.
 */
package app.discover3

import android.content.Context

/**
 * A discover card asking for feedback; once an answer is sent the card takes itself away.
 */
class RatingView(context: Context) : DiscoverRowView(context) {
    var feedbackSent = false
    var selfRemovalRunnable: Runnable? = null

    fun dismiss() {
        selfRemovalRunnable?.run()
    }
}
