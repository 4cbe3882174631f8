/*
 * Refreshes visible rows on scrolls of more than 10 pixels in either direction, and tries the
 * recommendation tooltip once scrolling settles to idle.
 */
package app.discover

import androidx.recyclerview.widget.RecyclerView

class ScrollListener(
    private val fragment: DiscoverFragment,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 10 || dy < -10) {
            fragment.updateVisibleItems()
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.showRecommendationTooltip()
        }
    }
}
