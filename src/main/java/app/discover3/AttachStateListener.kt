/*
 * Reports item impressions as a RecyclerView attaches child views. Carousel and multistore item
 * views that hold an Item are passed to ItemImpressionManager with the DISCOVER context, their
 * adapter position, the adapter's item count and the bucket id of the fragment's row. parent.row
 * must be an ItemBucket whenever such a view attaches, or the cast throws.
 */
package app.discover3

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.discover.carousel.CarouselItemView
import app.tracking.ContextType
import app.tracking.ItemImpressionManager
import com.app.tgtg.model.remote.discover.response.ItemBucket
import com.app.tgtg.model.remote.item.response.Item
import multistore.ItemView

// Tracks items of the bucket as their views get attached
class AttachStateListener(val context: Context, val parent: BucketListFragment) : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {
        if (view is CarouselItemView) {
            if (view.item is Item) {
                ItemImpressionManager.getInstance(context).checkViewForImpression(
                    (view.item as Item), view, ContextType.DISCOVER, position(view), count(),
                    (parent.row as ItemBucket).bucketId
                )
            }
        }
        if (view is ItemView) {
            if (view.item is Item) {
                ItemImpressionManager.getInstance(context).checkViewForImpression(
                    (view.item as Item), view, ContextType.DISCOVER, position(view), count(),
                    (parent.row as ItemBucket).bucketId
                )
            }
        }
    }

    /**
     * Returns RecyclerView.NO_POSITION (-1) if the view has no adapter position yet; the view's
     * parent must be a RecyclerView.
     */
    private fun position(view: View) = (view.parent as RecyclerView).getChildAdapterPosition(view)

    /**
     * Gives zero when the fragment has no adapter or its items are null.
     */
    private fun count() = parent.adapter?.items?.size ?: 0

    /**
     * Detaching needs no action.
     */
    override fun onChildViewDetachedFromWindow(view: View) {
    }
}
