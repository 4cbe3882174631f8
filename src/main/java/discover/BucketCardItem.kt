/*
 * Describes one selectable bucket card for a FastAdapter list. The adapter takes its type id and
 * layout, wraps the inflated view in BucketCardHolder, and then calls bindView to set the
 * selection state, the description and the optional icon.
 */
package discover

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.mikepenz.fastadapter.items.AbstractItem

/**
 * iconRes defaults to -1, which bindView reads as "no icon".
 */
class BucketCardItem(val descriptionRes: Int, val iconRes: Int = -1) :
    AbstractItem<BucketCardItem, RecyclerView.ViewHolder>() {
    override fun getType(): Int {
        return R.id.discover_browsable_bucket
    }

    // Layout resource of this item
    override fun getLayoutRes(): Int {
        return R.layout.discover_browsable_bucket_card
    }

    // Creates the view holder for this item
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return BucketCardHolder(view)
    }

    // Binds the description and icon to the holder
    override fun bindView(holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val bucketHolder = holder as BucketCardHolder
        bucketHolder.view.isSelected = isSelected
        bucketHolder.view.findViewById<TextView>(R.id.description).setText(descriptionRes)
        // Only ids above -1 are applied. For -1 the ImageView keeps whatever the layout or an
        // earlier bind left in it.
        if (iconRes > -1) {
            bucketHolder.view.findViewById<ImageView>(R.id.icon).setImageResource(iconRes)
        }
    }

    class BucketCardHolder(val view: View) : RecyclerView.ViewHolder(view)
}
