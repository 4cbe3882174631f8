/*
 * Lists stores, using one SupermarketView layout per row. Each view holder listens for clicks on
 * its own view. When the device is online, it passes the bound store to onStoreClick; when
 * offline, it shows a toast instead.
 */
package app.discover.carousel

import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation
import app.util.DimensionUtils

class StoreListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val stores: MutableList<StoreInformation> = ArrayList()
    var onStoreClick: io.reactivex.functions.Consumer<in StoreInformation>? = null
    var title: String? = null

    override fun getItemCount(): Int {
        return stores.size
    }

    inner class StoreViewHolder(val storeView: SupermarketView) : RecyclerView.ViewHolder(storeView), View.OnClickListener {

        init {
            storeView.setOnClickListener(this)
        }

        /**
         * Connectivity is checked at click time, so an offline tap never reaches onStoreClick. A
         * null listener is skipped.
         */
        override fun onClick(v: View) {
            if (!DimensionUtils.isOnline(storeView.context)) {
                Toast.makeText(
                    storeView.context,
                    storeView.context.getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                onStoreClick?.accept(storeView.item)
            }
        }
    }

    /**
     * Binding only sets the view's item, which the click handler later reads back.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StoreViewHolder).storeView.item = stores[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val storeView: SupermarketView = SupermarketView(context)
        return StoreViewHolder(storeView)
    }

    /**
     * There is a single view type, so onCreateViewHolder ignores viewType and always builds a
     * SupermarketView.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.discover_supermarket_view
    }
}
