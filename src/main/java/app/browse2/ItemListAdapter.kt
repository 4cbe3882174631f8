/*
 * Renders a list of filter actions as controls whose view class comes from each action's type, and
 * routes taps back to those actions. selectedPosition marks the one search filter drawn expanded;
 * binding reads it and the click handlers write it. While a search filter is expanded, its close
 * icon takes over from the whole-view click. Taps on plain filter items also report their position
 * and view type to clickListener.
 */
package app.browse2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.browse.filter.BrowseFilterButton
import app.browse.filter.FilterAction
import app.browse.filter.FilterItemView
import app.browse.filter.SearchFilterView
import app.util.setOnClick
import com.app.tgtg.R

class ItemListAdapter(
    val clickListener: ((position: Int, filterType: Int) -> Unit),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items = arrayListOf<FilterAction>()

    // -1 while no search filter is expanded
    var selectedPosition = -1

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int) = items[position].type

    /**
     * Type 0 is a filter button, 1 a search filter, and 2 and 3 filter items of that type; any
     * other type falls back to a filter item of type 4. The search filter's callback clears the
     * selection and runs the action of the first ToggleAction in items.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view =
            when (viewType) {
                0 -> BrowseFilterButton(parent.context)
                1 ->
                    SearchFilterView(parent.context, {
                        selectedPosition = -1
                        items[items.indexOfFirst { it is FilterAction.ToggleAction }].action.invoke(it)
                    })
                2 -> FilterItemView(parent.context, 2)
                3 -> FilterItemView(parent.context, 3)
                else -> FilterItemView(parent.context, 4)
            }
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        if ((holder as ItemViewHolder).itemView is FilterItemView) {
            // Caption and label actions supply their own label; every other action reaching this
            // branch is cast to TitledAction.
            when (items[position]) {
                is FilterAction.CaptionAction -> {
                    (holder.itemView as FilterItemView).setLabel((items[position] as FilterAction.CaptionAction).label)
                }

                is FilterAction.LabelAction -> {
                    (holder.itemView as FilterItemView).setLabel((items[position] as FilterAction.LabelAction).label)
                }

                else -> {
                    (holder.itemView as FilterItemView).setLabel((items[position] as FilterAction.TitledAction).label)
                }
            }
        }

        if (holder.itemView is SearchFilterView) {
            val expanded =
                when (position) {
                    selectedPosition -> true
                    else -> false
                }

            (holder.itemView as SearchFilterView).setExpanded(expanded)

            // When collapsed, a tap on the whole view expands it. expanded is false in this
            // branch, so selectedPosition becomes this position, for example 2, before the action
            // runs. The position used is the one captured at bind time.
            if (expanded.not()) {
                holder.itemView.setOnClick {
                    selectedPosition =
                        when (expanded) {
                            true -> -1
                            else -> position
                        }
                    items[position].action.invoke(it)
                }
            } else {
                // While expanded, the body click is removed so only the close icon responds. The
                // icon always resets selectedPosition to -1, since expanded is true here, and it
                // passes the item view rather than the icon to the action.
                holder.itemView.setOnClickListener(null)
                holder.itemView.findViewById<ImageButton>(R.id.closeIcon).setOnClick {
                    selectedPosition =
                        when (expanded) {
                            true -> -1
                            else -> position
                        }
                    items[position].action.invoke(holder.itemView)
                }
            }
        } else {
            // Any other tap collapses the open search filter and runs the action. For filter items
            // it then reports the position and the item view's type to clickListener.
            holder.itemView.setOnClick {
                selectedPosition = -1
                items[position].action.invoke(it)

                (holder.itemView as? FilterItemView)?.let {
                    clickListener.invoke(position, (holder.itemView as FilterItemView).type)
                }
            }
        }
    }

    class ItemViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view)
}
