/*
 * Declares a list row with no data of its own: FastAdapter inflates browse_search_type_item and
 * wraps it in a plain holder, and no binding is added beyond the base class.
 */
package app.browse.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.mikepenz.fastadapter.items.AbstractItem

class BrowseSearchTypeItem : AbstractItem<BrowseSearchTypeItem, RecyclerView.ViewHolder>() {

    class BrowseSearchTypeViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getLayoutRes(): Int {
        return R.layout.browse_search_type_item
    }

    override fun getType() = R.id.browse_search_type_item

    override fun getViewHolder(v: View): RecyclerView.ViewHolder {
        return BrowseSearchTypeViewHolder(v)
    }
}
