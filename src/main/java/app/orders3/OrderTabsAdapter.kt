/*
 * Backs a two-page order pager whose titles come from string resources, and builds and restyles
 * the custom views for its tabs. Page 0 maps to OrdersFragment.instance and any other page to
 * OrderListFragment.instance. createTabView inflates a tab view and styles it for its initial
 * state. selectTab and deselectTab later restyle a view that contains a tabTitle TextView, as the
 * layouts inflated by createTabView do. A selected tab gets white text with a left or right
 * background, and an unselected one gets dark green text with no background.
 */
package app.orders3

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.orders.OrderListFragment
import app.orders.OrdersFragment
import com.app.tgtg.R
import androidx.core.content.ContextCompat as ContextCompat2

class OrderTabsAdapter(
        manager: FragmentManager,
        private val activity: Activity
) : FragmentPagerAdapter(manager, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment yet for the position, so each
     * instance property is read once per position while the fragments are kept.
     */
    override fun getItem(position: Int): Fragment = if (position == 0) OrdersFragment.instance
    else OrderListFragment.instance

    override fun getPageTitle(position: Int) =
            if (position == 0) activity.getString(R.string.order_list_tab_active)
            else activity.getString(R.string.order_list_tab_inactive)

    /**
     * Fixed at two, so getItem and getPageTitle only ever see positions 0 and 1, which their
     * if/else branches cover.
     */
    override fun getCount(): Int = 2

    /**
     * Position 0 starts in the selected style (white text, left selected drawable) and any other
     * position starts unselected (dark green text, no background). The first tab therefore looks
     * selected before any selection callback runs. Inflating with a null root drops the layout
     * root's own layout params.
     */
    fun createTabView(position: Int): View =
            if (position == 0) {
                LayoutInflater.from(activity).inflate(R.layout.order_list_left_tab, null).apply {
                    findViewById<TextView>(R.id.tabTitle).apply {
                        setTextColor(
                                ContextCompat2.getColor(
                                        activity,
                                        android.R.color.white
                                )
                        )
                        text = getPageTitle(position)
                        background =
                                activity.getDrawable(R.drawable.order_list_selected_tab_left)
                    }
                }
            } else {
                LayoutInflater.from(activity).inflate(R.layout.order_list_right_tab, null).apply {
                    findViewById<TextView>(R.id.tabTitle).apply {
                        setTextColor(
                                ContextCompat2.getColor(
                                        activity,
                                        R.color.brand_green_dark
                                )
                        )
                        text = getPageTitle(position)
                        background = null
                    }
                }
            }


    /**
     * Text is white on both sides and only the background drawable differs: the left variant for
     * position 0, the right one otherwise. The title is also reset on each call.
     */
    fun selectTab(view: View, position: Int): View {
        if (position == 0) {
            view.findViewById<TextView>(R.id.tabTitle).apply {
                setTextColor(
                        ContextCompat2.getColor(
                                activity,
                                android.R.color.white
                        )
                )
                text = getPageTitle(position)
                background = activity.getDrawable(R.drawable.order_list_selected_tab_left)
            }
        } else {
            view.findViewById<TextView>(R.id.tabTitle).apply {
                setTextColor(
                        ContextCompat2.getColor(
                                activity,
                                android.R.color.white
                        )
                )
                text = getPageTitle(position)
                background = activity.getDrawable(R.drawable.order_list_selected_tab_right)
            }
        }
        return view
    }

    /**
     * Both branches are identical, so position only affects which title is set.
     */
    fun deselectTab(view: View, position: Int): View {
        if (position == 0) {
            view.findViewById<TextView>(R.id.tabTitle).apply {
                setTextColor(
                        ContextCompat2.getColor(
                                activity,
                                R.color.brand_green_dark
                        )
                )
                text = getPageTitle(position)
                background = null
            }
        } else {
            view.findViewById<TextView>(R.id.tabTitle).apply {
                setTextColor(
                        ContextCompat2.getColor(
                                activity,
                                R.color.brand_green_dark
                        )
                )
                text = getPageTitle(position)
                background = null
            }
        }
        return view
    }

}
