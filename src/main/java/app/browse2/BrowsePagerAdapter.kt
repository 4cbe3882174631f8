/*
 * Supplies a two-page pager that shows a browse list and a browse map, and it builds and restyles
 * the custom tab views for those pages. A feature flag decides which page comes first, and both
 * the titles and the fragment list read it: tab 0 is the map when the flag is on and the list when
 * it is off. Tab views are created with tab 0 styled as selected. selectTab and deselectTab then
 * restyle a given view as the user switches pages, taking the text from getPageTitle each time.
 */
package app.browse2

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.browse.list2.BrowseListFragment
import app.browse.list2.BrowseMapFragment
import app.browse.list2.BrowseMapGoogle
import app.data.local.AppSettings2 as AppSettings
import app.data.local.AppSettings2.appsettings
import com.app.tgtg.R

/**
 * Titles in getPageTitle() and pages in fragments use the same flag check. When the flag is on, position 0 is
 * the map; otherwise it is the list. Change both together, or the tab titles will not match their
 * pages.
 */
class BrowsePagerAdapter(
    fragmentManager: FragmentManager,
    val activity: Activity,
) : FragmentPagerAdapter(
    fragmentManager,
    // resume only the currently visible fragment
    1,
) {
    /**
     * Fixed at two to match the two-element fragments list; getItem and getFragment index that
     * list directly, so a larger count would throw.
     */
    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence =
        if (AppSettings.FeatureFlags.isEnabled()) {
            if (position == 0) activity.getString(R.string.browse_tab_map) else activity.getString(R.string.browse_tab_list)
        } else {
            if (position == 0) activity.getString(R.string.browse_tab_list) else activity.getString(R.string.browse_tab_map)
        }

    /**
     * Built once, when the adapter is constructed. The map page is the Google map variant when the
     * stored _googlePlayAvailable setting is true, and the other map fragment otherwise; the
     * setting defaults to false when absent. This choice is the same in either page order.
     */
    var fragments: List<Fragment> =
        if (AppSettings.FeatureFlags.isEnabled()) {
            listOf(
                if (appsettings.getBoolean("_googlePlayAvailable", false)) {
                    BrowseMapGoogle()
                } else {
                    BrowseMapFragment()
                },
                BrowseListFragment(),
            )
        } else {
            listOf(
                BrowseListFragment(),
                if (appsettings.getBoolean("_googlePlayAvailable", false)) {
                    BrowseMapGoogle()
                } else {
                    BrowseMapFragment()
                },
            )
        }

    /**
     * Returns the prebuilt instance rather than creating a fragment, so the pager always receives
     * the same fragment objects for each position.
     */
    override fun getItem(position: Int) = fragments[position]

    fun getFragment(position: Int) = fragments[position]

    /**
     * Index 0 gets the left tab layout styled as selected, with white text and the left selected
     * background. Any other index gets the right tab layout styled as unselected, with brand green
     * text and no background, so the initial look assumes page 0 is showing. The view is inflated
     * with no parent.
     */
    fun createTabView(index: Int): View =
        if (index == 0) {
            LayoutInflater
                .from(activity)
                .inflate(R.layout.browse_viewpager_left_tab, null)
                .apply {
                    findViewById<TextView>(R.id.tabTitle).apply {
                        setTextColor(
                            androidx.core.content.ContextCompat.getColor(
                                activity,
                                android.R.color.white
                            )
                        )
                        setText(getPageTitle(index))
                        setBackground(
                            activity.getDrawable(R.drawable.browse_viewpager_left_tab_selected)
                        )
                    }
                }
        } else {
            LayoutInflater
                .from(activity)
                .inflate(R.layout.browse_viewpager_right_tab, null)
                .apply {
                    findViewById<TextView>(R.id.tabTitle).apply {
                        setTextColor(
                            androidx.core.content.ContextCompat.getColor(
                                activity,
                                R.color.brand_green_dark
                            )
                        )
                        setText(getPageTitle(index))
                        setBackground(null)
                    }
                }
        }

    /**
     * Both positions get white text and the current title; only the background differs. Position 0
     * uses the left selected drawable and every other position uses the right one. The view is
     * changed in place and returned.
     */
    fun selectTab(
        view: View,
        position: Int,
    ): View =
        if (position == 0) {
            view.apply {
                findViewById<TextView>(R.id.tabTitle).apply {
                    setTextColor(
                        androidx.core.content.ContextCompat.getColor(
                            activity,
                            android.R.color.white
                        )
                    )
                    setText(getPageTitle(position))
                    setBackground(
                        activity.getDrawable(R.drawable.browse_viewpager_left_tab_selected)
                    )
                }
            }
        } else {
            view.apply {
                findViewById<TextView>(R.id.tabTitle).apply {
                    setTextColor(
                        androidx.core.content.ContextCompat.getColor(
                            activity,
                            android.R.color.white
                        )
                    )
                    setText(getPageTitle(position))
                    setBackground(
                        activity.getDrawable(R.drawable.browse_viewpager_right_tab_selected)
                    )
                }
            }
        }

    /**
     * Both branches apply the same style: brand green text, no background and the current title.
     * Position only decides which branch runs, not the result.
     */
    fun deselectTab(
        view: View,
        position: Int,
    ): View =
        if (position == 0) {
            view.apply {
                findViewById<TextView>(R.id.tabTitle).apply {
                    setTextColor(
                        androidx.core.content.ContextCompat.getColor(
                            activity,
                            R.color.brand_green_dark
                        )
                    )
                    setText(getPageTitle(position))
                    setBackground(null)
                }
            }
        } else {
            view.apply {
                findViewById<TextView>(R.id.tabTitle).apply {
                    setTextColor(
                        androidx.core.content.ContextCompat.getColor(
                            activity,
                            R.color.brand_green_dark
                        )
                    )
                    setText(getPageTitle(position))
                    setBackground(null)
                }
            }
        }
}
