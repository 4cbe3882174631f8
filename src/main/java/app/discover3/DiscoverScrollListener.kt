/*
 * Has the bucket list fragment refresh its position only when a horizontal scroll step is more
 * than 10 pixels either way.
 */
package app.discover3

import androidx.recyclerview.widget.RecyclerView

class DiscoverScrollListener(private val listener: BucketListFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dx > 10 || dx < -10) {
            listener.refreshPosition()
        }
    }
}
