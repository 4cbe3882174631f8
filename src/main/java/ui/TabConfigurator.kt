/*
 * Gives each indicator tab a spoken label.
 */
package ui

import com.google.android.material.tabs.TabLayout

/** Tabs of a page indicator: one plain dot a page, with no text. */
object TabConfigurator {
    fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Labels count from one: position 0 reads as 1.
        tab.contentDescription = (position + 1).toString()
    }
}
