/*
 * Applies each bottom inset it receives as the message bar's bottom margin.
 */
package com.app.tgtg.activities.tabdiscover.browsebuckets

import android.view.ViewGroup
import app.ui.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.customview.MessageBarView
import io.reactivex.functions.Consumer

/** Keeps the bucket screen's message bar above the navigation bar. */
class MessageBarInsetsConsumer(private val activity: BrowseBuckets) : Consumer<BaseActivity.Insets> {
    override fun accept(insets: BaseActivity.Insets) {
        // Does nothing when the activity has no message bar or its layout params carry no margins.
        val bar = activity.findViewById<MessageBarView>(R.id.message_bar) ?: return
        (bar.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.bottomMargin = insets.bottom
            // Reassigning the params makes the bar lay out again with the new margin.
            bar.layoutParams = it
        }
    }
}
