/*
 * Passes 0L to the list's selection listener, except when the group index is 0 or the selected
 * index is 4.
 */
package app.browse.filter

import com.app.tgtg.activities.main.fragments.browse.ui.filter.FilterListView

class FilterSelectionHandler(val listView: FilterListView) : (Int, Int) -> Unit {
    override fun invoke(groupIndex: Int, selectedFilterIndex: Int) {
        if (groupIndex != 0 && selectedFilterIndex != 4) {
            listView.onFilterSelected?.invoke(0L)
        }
    }
}
