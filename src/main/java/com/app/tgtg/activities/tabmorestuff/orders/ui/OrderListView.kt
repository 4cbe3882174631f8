/*
 * Sets up a ViewPager of order tabs with a TabLayout whose tabs use custom views from
 * OrderTabsAdapter. The adapter also restyles a tab's view when it is selected or deselected. The
 * startOnInactive extra moves the pager to its second page at start.
 */
package com.app.tgtg.activities.tabmorestuff.orders.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.orders3.OrderTabsAdapter
import app.ui.BaseActivity
import app.util.setOnClick
import com.app.tgtg.R
import com.google.android.material.tabs.TabLayout

/**
 * The user's orders in two tabs, active and past; startOnInactive opens the past ones. Results
 * 1001 and 1002 from the screens opened here are handed back to the caller.
 */
class OrderListView : BaseActivity() {

    lateinit var adapter: OrderTabsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_list_view)
        findViewById<View>(R.id.ibBack).setOnClick { onBackPressed() }

        adapter = OrderTabsAdapter(supportFragmentManager, this)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = adapter
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(viewPager)
        // Custom views are set after setupWithViewPager because that call creates the tabs from
        // the adapter, replacing any tabs made earlier.
        for (position in 0 until adapter.count) {
            tabLayout.getTabAt(position)?.customView = adapter.createTabView(position)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are left alone.
                tab.customView?.let { adapter.selectTab(it, tab.position) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.let { adapter.deselectTab(it, tab.position) }
            }

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        if (intent.getBooleanExtra("startOnInactive", false)) {
            viewPager.currentItem = 1
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only these two result codes are passed on: the same code and data go back to this
        // screen's caller and the list closes. Any other result leaves the list open.
        if (resultCode == 1001 || resultCode == 1002) {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }
}
