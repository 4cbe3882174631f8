/*
 * Finds the store list and title of a view-more store row under the given view by id, each access
 * searching anew.
 */
package kotlinx.android.synthetic.main.store_view_more_item.view

import android.view.View
import com.app.tgtg.R

// The view lookups of layout store_view_more_item that the synthetic-views compiler plugin used to generate.

val View.rvStoreList: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rvStoreList)
val View.title: android.widget.TextView get() = findViewById(R.id.title)
