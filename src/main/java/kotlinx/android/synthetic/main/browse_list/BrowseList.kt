/*
 * Finds the browse list's recycler, refresh layout and error view in the fragment's view by id.
 */
package kotlinx.android.synthetic.main.browse_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.tgtg.R
import com.app.tgtg.customview.GenericErrorView

/**
 * requireView throws while the fragment has no view, so call these only while it has one.
 */
val Fragment.rvListItems: RecyclerView get() = requireView().findViewById(R.id.rvListItems)
val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefreshLayout)
val Fragment.errorView: GenericErrorView get() = requireView().findViewById(R.id.errorView)
