/*
 * A map list card for several items grouped by store. Collapsed, it shows a header and up to five
 * store logos, plus a more icon when there are more stores. Tapping the card expands it into a
 * vertical list of the store groups, and tapping the arrow collapses it again. Each assignment to
 * item resets the card to collapsed, rebuilds the logos and rebinds both click handlers to the new
 * groups.
 */
package multistore

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browse2.StoreListAdapter as MultipleStoreAdapter
import app.browse.list2.BaseStoreMapView as BaseItemView
import app.browse.list2.MultipleStoreMapView as StoreLogoView
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import dagger.hilt.android.internal.managers.FragmentComponentManager

class MultipleStoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseItemView(context, attrs, defStyleAttr) {
    init {
        LinearLayout.inflate(context, R.layout.item_list_map_multiple_store, this)
        // As a RecyclerView child, the card wraps its content in width and fills the parent in
        // height.
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override var item: List<Item>?
        get() = super.item
        set(value) {
            super.item = value
            gravity = Gravity.NO_GRAVITY
            // groupBy keeps first-seen order, so items from stores A, B, A give the groups [A, A]
            // and [B]; a null value fails this cast.
            val storeGroups = (value as List<Item>).groupBy { it.store.store_id }.values.toMutableList()
            findViewById<LinearLayout>(R.id.multipleStoreCollapsedView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.multipleStoreHeader).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.multipleStoreExpandedView).visibility = View.GONE
            // Old logos are cleared first so that a repeat assignment does not add logos after the
            // previous ones.
            findViewById<LinearLayout>(R.id.logoLayout).removeAllViews()
            // The context is unwrapped to its Activity, which each logo view is created with.
            val activity = FragmentComponentManager.findActivity(context) as Activity
            // Each store gets one logo, taken from the first item of its group, for the first five
            // stores only.
            storeGroups.take(5).forEach {
                findViewById<LinearLayout>(R.id.logoLayout).addView(
                    StoreLogoView(
                        activity,
                        url = it.first().logoPicture.currentUrl
                    )
                )
            }
            // With 7 stores, 5 logos show and the more icon appears; with exactly 5 stores, the
            // icon stays gone.
            if (storeGroups.size > 5) findViewById<TextView>(R.id.moreStoreIcon).visibility = View.VISIBLE else findViewById<TextView>(
                R.id.moreStoreIcon
            ).visibility = View.GONE
            // Collapsing restores the visibility that the setter set above.
            findViewById<LinearLayout>(R.id.arrowView).setOnClick {
                findViewById<ConstraintLayout>(R.id.multipleStoreExpandedView).visibility = View.GONE
                findViewById<LinearLayout>(R.id.multipleStoreCollapsedView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.multipleStoreHeader).visibility = View.VISIBLE
            }
            // Each expand tap builds a fresh adapter and layout manager, then fills the adapter
            // with the groups captured when item was set, and notifyDataSetChanged redraws the
            // list.
            findViewById<RelativeLayout>(R.id.multipleStoreView).setOnClick {
                findViewById<ConstraintLayout>(R.id.multipleStoreExpandedView).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.multipleStoreCollapsedView).visibility = View.GONE
                findViewById<TextView>(R.id.multipleStoreHeader).visibility = View.GONE
                val itemList = MultipleStoreAdapter()
                findViewById<RecyclerView>(R.id.multipleStoreItemList).adapter = itemList
                val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                findViewById<RecyclerView>(R.id.multipleStoreItemList).layoutManager = layoutManager
                itemList.groups.clear()
                itemList.groups.addAll(storeGroups)
                itemList.notifyDataSetChanged()
            }
        }
}
