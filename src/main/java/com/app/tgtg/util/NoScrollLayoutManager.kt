package com.app.tgtg.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** A vertical list that lays out all its rows and leaves scrolling to the screen around it. */
class NoScrollLayoutManager(context: Context) : LinearLayoutManager(context) {
    /**
     * Returning false makes the RecyclerView ignore vertical drags and flings itself.
     */
    override fun canScrollVertically(): Boolean = false
}
