/*
 * Finds the browse screen's view pager, tab layout and root under a view by id. Each access
 * searches anew.
 */
package kotlinx.android.synthetic.main.browse.view

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.app.tgtg.R
import com.google.android.material.tabs.TabLayout

val View.browseListViewPager: ViewPager get() = findViewById(R.id.browseListViewPager)
val View.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val View.browseRoot: View get() = findViewById(R.id.browseRoot)
