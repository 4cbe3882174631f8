/*
 * Describes the main screen's presenter side. It is an MvpPresenter and handles drawer item
 * selection and bottom-navigation selection and reselection. It also offers search, fragment, tab,
 * filter, loading, title and badge operations.
 */
package app.main

import com.app.tgtg.model.local.StoreFilter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import app.discover.BaseFragment
import mvp.MvpPresenter

interface MainView : MvpPresenter, NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener {
    fun isSearchActive(): Boolean
    fun setSearchVisible(visible: Boolean)
    fun onSplashHidden()
    fun showSpinner()
    /**
     * Takes an Int tag, whereas MainNavigatorImpl tags fragments by tab name.
     */
    fun replaceFragment(fragment: BaseFragment, tag: Int)
    fun addFragment(fragment: BaseFragment)
    fun refreshTabs()
    fun setRefreshEnabled(enabled: Boolean)
    fun applyFilter(filterState: StoreFilter)
    fun isFilterVisible(): Boolean
    fun setupToolbar()
    fun setLoading(loading: Boolean)
    fun showTitle(title: String?)
    fun refreshData()
    fun updateBadge(index: Int, badgeCount: Int)
}
