/*
 * A horizontal RecyclerView that rebuilds its item list from FilterRepository's saved filter each
 * time refreshVisibility runs. The first two items are always the open-filter button and the
 * search field. When the filter differs from the default, a Clear caption and one label for each
 * active part follow. The host registers the open, clear and change callbacks. The search item
 * saves a new query and passes 500L to onFilterSelected.
 */
package com.app.tgtg.activities.main.fragments.browse.ui.filter

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browse.filter.FilterAction
import app.browse.filter.FilterSelectionHandler
import app.browse.filter.SearchFilterView
import app.browse2.ItemListAdapter
import app.data.local.FilterRepository

/**
 * The browse filter bar: the filter button, the search field, a clear action while a filter is
 * set, and one label for each filter in use.
 */
class FilterListView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    var onFilterSelected: ((Long) -> Unit)? = null
    private var onOpenFilter: (() -> Unit)? = null
    private var onClearFilter: (() -> Unit)? = null
    private val itemAdapter = ItemListAdapter(FilterSelectionHandler(this))

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = itemAdapter
        // Runs from init, before any callback is set. The calls are null-safe, so taps before
        // registration do nothing.
        refreshVisibility(false)
    }

    fun setOnFilterChanged(listener: (Long) -> Unit) {
        onFilterSelected = listener
    }

    fun setOnOpenFilter(listener: () -> Unit) {
        onOpenFilter = listener
    }

    fun setOnClearFilter(listener: () -> Unit) {
        onClearFilter = listener
    }

    /**
     * Rebuilds the bar from the saved filter.
     */
    fun refreshVisibility(animate: Boolean) {
        // Read once. The search action compares against this snapshot from the last rebuild, not
        // the live filter.
        val filter = FilterRepository.filter
        val items = arrayListOf<FilterAction>(
            FilterAction.PlainAction { onOpenFilter?.invoke() },
            FilterAction.ToggleAction { view ->
                if (view is SearchFilterView && view.searchText != (filter.query ?: "")) {
                    // Saves onto the repository's current filter, not the snapshot.
                    FilterRepository.saveFilter(FilterRepository.filter.apply { query = view.searchText })
                    onFilterSelected?.invoke(500L)
                } else {
                    itemAdapter.notifyDataSetChanged()
                }
            },
        )
        if (!FilterRepository.isDefault()) {
            items.add(FilterAction.CaptionAction("Clear") { onClearFilter?.invoke() })
            if (filter.hideSoldOut) items.add(FilterAction.LabelAction("Hide sold out") { onOpenFilter?.invoke() })
            if (filter.hasTimeFilter()) {
                // Example: a start of 7:05 and an end of 19:30 give 07:05 - 19:30.
                val time = "%02d:%02d - %02d:%02d".format(filter.startHour, filter.startMinute, filter.endHour, filter.endMinute)
                items.add(FilterAction.LabelAction(time) { onOpenFilter?.invoke() })
            }
            // Categories and diet types each get a single label with their combined text, not one
            // label per entry.
            if (filter.categories.isNotEmpty()) items.add(FilterAction.LabelAction(filter.selectedCategories) { onOpenFilter?.invoke() })
            if (filter.dietaryPreferences.isNotEmpty()) items.add(FilterAction.LabelAction(filter.selectedDietTypes) { onOpenFilter?.invoke() })
        }
        itemAdapter.items = items
        // The whole list is redrawn, with no per-item change notifications.
        itemAdapter.notifyDataSetChanged()
    }
}
