/*
 * Lists what the main screen's view must do for the MainView it is tied to through MvpView. It
 * locks the drawer, sets up the bottom navigation and its badges, toggles visibility and refresh
 * state, and shows snackbars, dialogs, rating prompts, orders and filters. Selection listeners for
 * the drawer and the navigation bar are passed in, so taps go to whatever object is supplied.
 * MainView implements all three listener types and can fill every one of those roles.
 */
package app.main

import android.view.View
import com.app.tgtg.model.local.StoreFilter
import com.app.tgtg.model.remote.Order
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import mvp.MvpView

interface MainViewContract : MvpView<MainView> {
    fun setDrawerLocked(isLocked: Boolean, disableGestures: Boolean)
    fun setBottomNavigation(menuResId: Int)
    fun setOnNavBarItemReselectedListener(listener: BottomNavigationView.OnNavigationItemReselectedListener)
    fun setOnNavBarItemSelectedListener(listener: BottomNavigationView.OnNavigationItemSelectedListener)
    fun setDebugMenuVisibility(isVisible: Boolean)
    fun resetTabs()
    fun scrollToTop()
    fun setSelectedTab(index: Int)
    fun setNavigationVisible(visible: Boolean)
    fun isNavigationShown() : Boolean
    fun isBottomNavVisible() : Boolean
    fun setCartBadge(badgeCount: Int, maxKBadgeCount: Int)
    fun setDrawerItemSelectedListener(listener: NavigationView.OnNavigationItemSelectedListener)
    fun setRefreshing(isRefreshing: Boolean)
    fun showHeaderTitle(title: String)
    fun setTabBadgeVisible(index: Int, showBadge: Boolean)
    fun showLoading()
    fun onResume()
    fun refreshContent()
    /**
     * block receives a View argument, and imageUrl may be null.
     */
    fun showSnackbarWithAction(
        title: Int,
        content: String,
        snackbarTitle: String,
        showCloseButton: Boolean,
        isLongDesc: Boolean,
        imageUrl: String?,
        block: (View) -> Unit
    )
    fun showPlainDialog(title: String, title1: String, snackbarTitle: (View) -> Unit)
    fun dismissDialog()
    fun showOrders(orders: List<Order>, active: () -> Unit, changedOrders: () -> Unit)
    /**
     * Takes the same kind of View callback as showSnackbarWithAction, plus overdueImageUrl, which
     * may also be null.
     */
    fun showDialogWithActions(
        titleRes: Int,
        descriptionRes: Int,
        cartDescription: String,
        ignoreDelay: Boolean,
        isLongDesc: Boolean,
        imageUrl: String?,
        overdueImageUrl: String?,
        snackbarTitle: (View) -> Unit
    )
    fun showRatingPrompt (
        minRating: Int,
        maxRating: Int,
        submitRating: Int,
        contact: () -> Unit
    )
    fun showFilter(filter: StoreFilter)

}
