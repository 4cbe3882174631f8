/*
 * Row for a supermarket bucket. The constructor wires a horizontal list to one StoreListAdapter
 * that lives as long as the view. Each bind of a SupermarketBucketRow replaces the title and the
 * adapter's stores. The title comes from a string resource looked up by bucket id, or is the id
 * itself, and tapping it opens that bucket's list.
 */
package app.discover3

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemBinder
import app.discover.carousel.StoreListAdapter
import app.discover.rows.DiscoverBucket
import app.discover.rows.DiscoverRow
import app.discover.rows.SupermarketBucketRow
import app.locationpicker.EmailPromptTextChangedHandler
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation

/**
 * A discover row listing the stores of a supermarket bucket side by side under its title.
 */
class SupermarketBucketView(context: Context) : DiscoverRowView(context) {
    @JvmField
    var binder: ItemBinder<StoreInformation, StoreListAdapter>? = null
    @JvmField
    val adapter = StoreListAdapter()
    private val list: RecyclerView

    init {
        inflate(context, R.layout.discover_supermarket_bucket_view, this)
        layoutParams = RecyclerView.LayoutParams(-1, -2)
        list = findViewById(R.id.bucketList)
        list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        list.adapter = adapter
        // Set once here, so every later bind reuses the same store-tap handler.
        adapter.onStoreClick = EmailPromptTextChangedHandler(this, 12)
    }

    /**
     * Sharing one pool among bucket rows lets their lists reuse store item views instead of
     * inflating new ones.
     */
    fun setViewPool(pool: RecyclerView.RecycledViewPool) {
        list.setRecycledViewPool(pool)
    }

    fun setItemConsumer(itemBinder: ItemBinder<StoreInformation, StoreListAdapter>?) {
        binder = itemBinder
    }

    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        if (discoverRow !is SupermarketBucketRow) return
        val titleRes = DiscoverBucket.titleResFor(discoverRow.bucket.bucketId)
        // -1 means no resource is known for the id, so for example an unmapped id is shown as the
        // title text itself.
        val title = if (titleRes != -1) context.getString(titleRes) else discoverRow.bucket.bucketId
        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.title).setOnClick { BucketListFragment.openBucket(this, discoverRow.bucket, discoverRow.bucket.bucketId) }
        adapter.title = title
        // Clearing first stops the previous row's stores from mixing in; a bucket with null stores
        // leaves the list empty.
        adapter.stores.clear()
        discoverRow.bucket.stores?.let { adapter.stores.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val DEFAULT_COLUMNS = 0
    }
}
