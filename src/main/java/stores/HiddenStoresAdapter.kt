/*
 * Backs the hidden stores RecyclerView with one HiddenStoreItemView per row. The activity sets
 * items, editState and the two callbacks, and the adapter reads them at bind or click time.
 */
package stores

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.hiddenstores.HiddenStoreItemView
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.model.remote.item.response.Item

/**
 * Rows of the hidden stores list; editState 0 opens a store on click, 1 shows the delete icon.
 */
class HiddenStoresAdapter(private val activity: HiddenStoresActivity) :
    RecyclerView.Adapter<HiddenStoresAdapter.ViewHolder>() {

    /**
     * Every entry must be an Item, since binding casts it without a check.
     */
    var items: List<Any?> = emptyList()
    /**
     * Read only in onBindViewHolder, so rows change mode only when they are bound again.
     */
    @JvmField var editState: Int = 0
    var revealCallback: androidx.core.util.Consumer<in Item>? = null
    var actionHandler: androidx.core.util.Consumer<in Item>? = null
    var deferredAction: Runnable? = null

    class ViewHolder(val view: HiddenStoreItemView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * The lambdas look up the callbacks only when clicked, so callbacks set after the views
         * are created still take effect.
         */
        val view = HiddenStoreItemView(
            activity,
            { item -> actionHandler?.accept(item) },
            { item -> revealCallback?.accept(item) }
        )
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.view.item = items[position] as Item
        holder.view.setMode(editState)
    }

    override fun getItemCount(): Int = items.size
}
