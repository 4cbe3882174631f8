/*
 * Saves each horizontal bucket row's scroll position in the feed adapter's scrollStates map, keyed
 * by the row's vertical position. The state is taken when scrolling stops, and restore puts it
 * back when a recycled row is bound to a position.
 */
package com.adyen.checkout.card

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import app.discover3.BucketListFragment
import app.discover3.DiscoverAdapter

/**
 * Keeps, in the feed's adapter, where each bucket row was scrolled to, so a recycled row shows the
 * bucket at the place it was left.
 */
class AdapterScrollListener(private val adapter: DiscoverAdapter) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only a list two parents below a BucketListFragment is tracked; any other list is
        // ignored.
        val row = recyclerView.parent?.parent as? BucketListFragment ?: return
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Saving only when idle stores one state per settled scroll rather than one per frame.
            recyclerView.layoutManager?.onSaveInstanceState()?.let { adapter.scrollStates[row.verticalPosition] = it }
        }
    }

    fun restore(recyclerView: RecyclerView, position: Int) {
        val state: Parcelable? = adapter.scrollStates[position]
        // With no saved state the list goes back to the start, so a reused row does not keep the
        // scroll of the bucket it showed before.
        if (state != null) recyclerView.layoutManager?.onRestoreInstanceState(state) else recyclerView.scrollToPosition(0)
    }
}
