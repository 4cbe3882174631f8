/*
 * Registers a scroll listener that recomputes the app bar's elevation after every scroll of the
 * list.
 */
package com.app.tgtg.activities.orderview

import androidx.recyclerview.widget.RecyclerView
import app.util.DimensionUtils
import com.google.android.material.appbar.AppBarLayout

/**
 * Lifts the app bar with a shadow while the list is scrolled away from its top.
 */
fun bindAppBarToList(appBar: AppBarLayout, list: RecyclerView) {
    val lifted = DimensionUtils.dpToPx(4).toFloat()
    list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Passing -1 asks whether the list can still scroll up, which is true only while it is
            // away from its top.
            appBar.elevation = if (recyclerView.canScrollVertically(-1)) lifted else 0f
        }
    })
}
