/*
 * Reports item impressions for discover rows as the RecyclerView attaches them. When an attached
 * child is a BucketListFragment, each item in its adapter is checked under the DISCOVER context,
 * with its index, the item count and the row's bucket id.
 */
package app.discover

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.discover3.BucketListFragment
import app.tracking.ContextType
import app.tracking.ItemImpressionManager
import com.app.tgtg.model.remote.discover.response.ItemBucket
import com.app.tgtg.model.remote.item.response.Item

internal class DiscoverItemViewListener : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {
        if (view is BucketListFragment) {
            // The adapter must already be set when the child attaches, or the !! throws.
            val items = view.adapter!!.items
            items.forEachIndexed { index, itemView ->
                ItemImpressionManager.getInstance(view.context)
                    .checkViewForImpression(itemView as Item, view, ContextType.DISCOVER, index, items.size, (view.row as ItemBucket).bucketId)
            }
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) = Unit
}
