package app.discover

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.discover3.BucketListFragment
import app.tracking.DiscoverTracking
import com.app.tgtg.model.remote.discover.response.ItemBucket

internal class DiscoverItemViewListener : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {
        if (view is BucketListFragment) {
            // Each attach of a BucketListFragment reports every item in its adapter once, tagged
            // with the row's bucket id. The adapter must be set, and the row must be an
            // ItemBucket, or this throws.
            view.adapter!!.items.forEach { itemView ->
                DiscoverTracking
                    .getOrCreate(view.context)
                    .trackItemView(itemView, (view.row as ItemBucket).bucketId)
            }
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) = Unit
}
