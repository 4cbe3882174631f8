package app.browse.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R

/**
 * A fixed row that only supplies a layout, a type id and a view holder.
 */
class BrowseSearchTypeItem : tj.a() {

    class BrowseSearchTypeViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun a(): Int {
        return R.layout.browse_search_type_item
    }

    /**
     * The type id keeps this row's view holders apart from browse item rows.
     */
    override fun getType() = R.id.browse_search_type_item

    override fun o(v: View): RecyclerView.ViewHolder {
        return BrowseSearchTypeViewHolder(v)
    }
}
