/*
 * Finds the wecare screen's toolbar, item list, swipe-to-refresh layout, location layout,
 * read-more banner and loading view in the activity by id, each access searching anew.
 */
package kotlinx.android.synthetic.main.wecare_view

import android.app.Activity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.tgtg.R
import com.app.tgtg.customview.TGTGLoadingView

/**
 * Each getter searches the activity's window, so it finds nothing until the content view has been
 * set.
 */
val Activity.itemList: RecyclerView get() = findViewById(R.id.itemList)
val Activity.ivToolbarBack: ImageButton get() = findViewById(R.id.ivToolbarBack)
val Activity.locationLayout: RelativeLayout get() = findViewById(R.id.locationLayout)
val Activity.readMoreBanner: LinearLayout get() = findViewById(R.id.readMoreBanner)
val Activity.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
val Activity.tgtgLoadingView: TGTGLoadingView get() = findViewById(R.id.tgtgLoadingView)
val Activity.tvToolbarTitle: TextView get() = findViewById(R.id.tvToolbarTitle)
