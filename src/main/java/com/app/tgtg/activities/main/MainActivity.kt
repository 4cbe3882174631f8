/*
 * Hosts the main tabbed screen: onCreate builds the view, navigator and presenter, starts the
 * presenter, then reads the launch intent or saved state to pick a startup action, a store filter
 * and the tab to show. Tab switches go through showDestination, which builds a new fragment for
 * the tab and hands it, with its bottom-bar item id, to the presenter; the navigator then reports
 * which fragment is current. Touch, key, permission and activity-result callbacks look up that
 * current fragment and forward work to it by its type, such as refreshing a page, hiding an error
 * view or fading a list out over a map. The handledReenter flag is shared by onActivityReenter and
 * onActivityResult so one returned result is applied once. The current tab name is saved so a
 * recreated activity reopens the same tab.
 */
package com.app.tgtg.activities.main

import io.reactivex.functions.Consumer
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.browse.BrowseFragment
import app.browse.list2.BrowseListFragment as BrowseList
import app.browse.list2.BrowseMapGoogle
import app.browse.list2.BrowseMapFragment as BrowseMapHuawei
import app.data.local.AppSettings2
import app.data.local.FilterRepository
import app.data.local.UserDataManager
import app.discover.BaseFragment
import app.discover.DiscoverFragment
import app.discover.MoreStuffFragment
import app.discover3.IxneLorCardView
import app.main.AnimationEndAction
import app.main.BaseMainActivity
import app.main.MainNavigator
import app.main.MainNavigatorImpl
import app.main.MainPresenter
import app.main.MainRepositoryImpl
import app.main.MainView
import app.main.MainView2
import app.rating.SnackbarBuilder
import app.util.AnimatorCallbacks
import app.util.DimensionUtils
import app.util.HomeTab
import app.util.StartupAction
import appdata.ViewEvent
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.FragmentMyStore
import com.app.tgtg.customview.AlertBanner
import com.app.tgtg.model.local.StoreFilter
import com.google.android.material.bottomnavigation.BottomNavigationView
import favorites.ui.FavoritesFragment
import java.io.Serializable
import java.util.concurrent.TimeUnit
import app.discover.DiscoverFilter
import callbacks.HostCallbacks

class MainActivity : BaseMainActivity(), DiscoverFilter, HostCallbacks {
    // Model
    lateinit var mainModel: MainRepositoryImpl

    // Misc
    lateinit var view: MainView2
    /**
     * Created in onCreate as a MainPresenter over the view, model and navigator; it must exist
     * before showDestination runs, since that method asks it about filter and search state and
     * performs the fragment swap.
     */
    lateinit var presenter: MainView
    /**
     * Source of currentFragment and currentTabName; most callbacks below branch on the runtime
     * type of currentFragment, and a null or unlisted fragment makes them do nothing.
     */
    lateinit var navigator: MainNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before any content view is set, so this stays ahead of
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        DimensionUtils.applyWindowColor(window, this, R.color.background_beige)
        view = MainView2(this)
        navigator = MainNavigatorImpl(this)
        // The presenter takes the view and navigator, so those two are built first; mainModel has
        // to be assigned before this line or the lateinit read throws.
        presenter = MainPresenter(view, mainModel, this, navigator)
        setContentView(view)
        presenter.start()
        // The key can be present with a null value, as in the restart intent built for request
        // 710, so both checks are made before the non-null assertion.
        if (intent.hasExtra("TOKEN") && null != intent.getStringExtra("TOKEN")) {
            presenter.showTitle(intent.getStringExtra("TOKEN")!!)
        }
        // Only a SHOW_TOAST action leaves this true, which later sends the app to the Discover
        // tab; every other action, or no ACTION extra at all, clears it.
        var appLaunched = true
        if (intent.hasExtra("ACTION")) {
            when (intent.getSerializableExtra("ACTION") as StartupAction) {
                // Marks the splash as hidden, resumes the custom view by hand and sets the static
                // IxneLorCardView.animationPlayed flag, all before any tab is shown.
                StartupAction.CLOSE_WINDOW -> {
                    presenter.onSplashHidden()
                    view.onResume()
                    IxneLorCardView.animationPlayed = true
                    appLaunched = false
                }
                // No work is done for this action; it only keeps appLaunched true.
                StartupAction.SHOW_TOAST -> {
                }
                // Shows the spinner and, like CLOSE_WINDOW, leaves the tab choice to a DESTINATION
                // extra.
                StartupAction.SHOW_TITLE -> {
                    presenter.showSpinner()
                    appLaunched = false
                }
                else -> appLaunched = false
            }
        } else {
            appLaunched = false
        }

        // Handle any filters that may have been passed in.
        var filter: StoreFilter? = null
        // Saved state wins over the intent: after recreation the launching intent's FILTER extra
        // is ignored even when the bundle holds no filter. A filter found either way is stored
        // through FilterRepository before the first tab is built.
        if (null != savedInstanceState) {
            filter = savedInstanceState.getParcelable("FILTER")
        } else if (intent.hasExtra("FILTER")) {
            filter = intent.getParcelableExtra("FILTER")
        }
        if (null != filter) {
            FilterRepository.saveFilter(filter)
        }

        // Handle the fragment instance, the app started normally, or with parameters.
        var destination = HomeTab.BROWSE
        // Priority is the saved tab name, then the SHOW_TOAST launch case, then a DESTINATION
        // extra, else BROWSE. Example: the restart intent from request 710 carries action NONE, so
        // appLaunched becomes false and its DESTINATION of MY_STORE is shown.
        if (null != savedInstanceState) {
            // The name written by onSaveInstanceState is turned back into a HomeTab by enum name;
            // when the key is missing, the name DEFAULT is looked up instead.
            destination = HomeTab.valueOf(savedInstanceState.getString("CURRENT_FRAGMENT_TAG") ?: "DEFAULT")
        } else if (appLaunched) {
            destination = HomeTab.DISCOVER
        } else if (intent.hasExtra("DESTINATION")) {
            destination = intent.getSerializableExtra("DESTINATION") as HomeTab
        }
        showDestination(destination)

        // Apply padding programmatically
        val topView : View = view.findViewById(R.id.topView)
        val bottomNavigationBar : BottomNavigationView = view.findViewById(R.id.bottomNavigationBar)
        // Both views are found inside the view set as content above, so this must run after
        // setContentView; they are passed to applyWindowInsets as the top and bottom edge views.
        applyWindowInsets(topView, bottomNavigationBar)
    }

    /**
     * Forwards the search bar offset and height to the presenter.
     */
    override fun setSearchBarOffset(offset: Int, height: Int) {
        presenter.updateBadge(offset, height)
    }


    override fun onFavoriteOverlayRequested(showOverlay: Boolean) {
        // The loading state follows the request on every call, while search visibility only
        // changes when the per-user timestamp is more than seven days old.
        presenter.setLoading(showOverlay)
        val ts = System.currentTimeMillis()
        // The key is the user id followed by _favoritesForSaleOverlayShown, and a missing entry
        // reads as 0, so a user with no stored time passes the check. Example: stored 1,000,000 ms
        // and now 605,000,000 ms gives 604,000,000, under the 604,800,000 ms of seven days, so
        // search visibility is left unchanged.
        val lastShown = AppSettings2.usersettings.getLong(UserDataManager.instance.getUser().userId + "_favoritesForSaleOverlayShown",
                0)
        if (ts - lastShown > TimeUnit.DAYS.toMillis(7.toLong())) {
            presenter.setSearchVisible(showOverlay)
        }
    }

    /**
     * On a browse map page, a touch down hides the overlay and the error view, and a touch up above
     * the item list fades the list out to reveal the map.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only acts when the Browse tab is current and the event is non-null; it fetches the
        // pager's current page fragment and branches on which map fragment type it is.
        val fragment: BaseFragment? = navigator.currentFragment
        if (fragment is BrowseFragment && null != ev) {
            // A null pager, current item or adapter skips all the handling below.
            fragment.viewPager?.currentItem?.let { currentIndex ->
                val currentFragment: Fragment? = fragment.pagerAdapter?.getFragment(currentIndex)
                when (currentFragment) {
                    is BrowseMapGoogle -> {
                        // On touch down the overlay radius is refreshed from the map, and a shown
                        // error view is hidden only when its event is Retry or Dismiss; any other
                        // event keeps it.
                        if (ev.action == MotionEvent.ACTION_DOWN) {
                            currentFragment.overlay?.updateRadiusFromMap()
                            // Hide a retry or dismiss error view as soon as the user touches the map.
                            if (currentFragment.errorViewVisible) {
                                val event: ViewEvent? = currentFragment.viewEvent
                                if (null != event) {
                                    if (event == ViewEvent.Retry ||
                                            currentFragment.viewEvent == ViewEvent.Dismiss) {
                                        currentFragment.hideErrorView()
                                    }
                                }
                            }
                        }
                        // Every up event ends by clearing isAnimating, whether or not the list was
                        // found, so a set flag affects at most the next release.
                        if (ev.action == MotionEvent.ACTION_UP) {
                            val itemList = currentFragment.view?.findViewById<RecyclerView>(R.id.itemList)
                            if (itemList != null) {
                                // An up event above the list's top edge fades the list to
                                // transparent over 250 ms, with revealMap run as the fade starts
                                // and delayedAnimationCallback when it ends. Example: a release at
                                // y 300 with the list at y 500 hides the list; a release at y 600
                                // does nothing here.
                                if (ev.y < itemList.y) {
                                    // While the animating flag is set, or the list is already not
                                    // visible, no fade runs and mapRevealed is set to true
                                    // directly.
                                    if (!currentFragment.isAnimating) {
                                        if (itemList.visibility == View.VISIBLE) {
                                            itemList.animate()
                                                    .alpha(0f)
                                                    .setDuration(250)
                                                    .setListener(AnimatorCallbacks().apply {
                                                        onEnd = Consumer { currentFragment.delayedAnimationCallback() }
                                                        onStart = Consumer { currentFragment.revealMap() }
                                                    })
                                        } else {
                                            // If the list is already hidden, go into reveal map mode.
                                            currentFragment.browseViewModel.mapRevealed.value = true
                                        }
                                    } else {
                                        currentFragment.browseViewModel.mapRevealed.value = true
                                    }
                                }
                            }
                            // Reset the animating flag.
                            currentFragment.isAnimating = false
                        }
                    }
                    is BrowseMapHuawei -> {
                        // Mirrors the branch above for the other map fragment type, whose flags
                        // are named isErrorShown and isMarkerAnimating and whose view model is
                        // reached through viewModel.
                        if (ev.action == MotionEvent.ACTION_DOWN) {
                            currentFragment.overlay?.updateRadiusFromMap()
                            // Hide a retry or dismiss error view as soon as the user touches the map.
                            if (currentFragment.isErrorShown) {
                                val event: ViewEvent? = currentFragment.viewEvent
                                if (null != event) {
                                    if (event == ViewEvent.Retry || currentFragment.viewEvent == ViewEvent.Dismiss) {
                                        currentFragment.hideErrorView()
                                    }
                                }
                            }
                        }
                        if (ev.action == MotionEvent.ACTION_UP) {
                            val itemList = currentFragment.view?.findViewById<RecyclerView>(R.id.itemList)
                            if (itemList != null) {
                                if (ev.y < itemList.y) {
                                    if (!currentFragment.isMarkerAnimating) {
                                        if (itemList.visibility == View.VISIBLE) {
                                            itemList.animate()
                                                    .alpha(0f)
                                                    .setDuration(250)
                                                    .setListener(AnimatorCallbacks().apply {
                                                        onEnd = Consumer { currentFragment.delayedAnimationCallback() }
                                                        onStart = Consumer { currentFragment.revealMap() }
                                                    })
                                        } else {
                                            // If the list is already hidden, go into reveal map mode.
                                            currentFragment.viewModel.mapRevealed.value = true
                                        }
                                    } else {
                                        currentFragment.viewModel.mapRevealed.value = true
                                    }
                                }
                            }
                            // Reset the animating flag.
                            currentFragment.isMarkerAnimating = false
                        }
                    }
                }
            }
        }
        // The event is always passed on to normal dispatch, so the work above only adds side
        // effects and never consumes a touch.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Set when onActivityReenter has already passed a favorite_changed or refresh result to the
     * current fragment; onActivityResult reads it to skip the same work, then clears it.
     */
    var handledReenter: Boolean = false

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
        // Only OK results carrying a favorite_changed or refresh extra are forwarded, and only
        // Browse and Discover fragments receive them.
        if (resultCode == Activity.RESULT_OK && null != data) {
            if (data.hasExtra("favorite_changed") || data.hasExtra("refresh")) {
                handledReenter = true
                val fragment: BaseFragment? = navigator.currentFragment
                when(fragment) {
                    is BrowseFragment ->  {
                        fragment.handleIntent(data)
                    }
                    is DiscoverFragment -> {
                        fragment.handleIntent(data)
                    }
                    else -> {}
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handle the result of a detail page, unless onActivityReenter already did
        if (!handledReenter && resultCode == Activity.RESULT_OK && null != data) {
            // Same extras and same two fragment types as in onActivityReenter, so one result gives
            // one handleIntent call whichever callback handles it.
            if (data.hasExtra("favorite_changed") || data.hasExtra("refresh")) {
                val fragment: BaseFragment? = navigator.currentFragment
                when (fragment) {
                    is BrowseFragment -> {
                        fragment.handleIntent(data)
                    }
                    is DiscoverFragment -> {
                        fragment.handleIntent(data)
                    }
                    else -> {}
                }
            }
        }
        // Cleared on every result whether or not it was used, so a reenter flag never carries over
        // to a later, unrelated result.
        handledReenter = false
        // Request codes are matched as plain numbers; each branch routes by the current fragment's
        // type, and a fragment type not listed is left alone.
        when (requestCode) {
            // 222 refreshes Browse, Discover or Favorites only on an OK result, while 223 below
            // refreshes Browse or Discover for any result code and never touches Favorites.
            222 -> if (resultCode == Activity.RESULT_OK) {
                val fragment: BaseFragment? = navigator.currentFragment
                when (fragment) {
                    is BrowseFragment -> {
                        fragment.refreshCurrentPage()
                    }
                    is DiscoverFragment -> {
                        fragment.reloadDiscover()
                    }
                    is FavoritesFragment -> {
                        fragment.refreshList()
                    }
                    else -> {}
                }
            }
            223 -> {
                val fragment: BaseFragment? = navigator.currentFragment
                when (fragment) {
                    is BrowseFragment -> {
                        fragment.refreshCurrentPage()
                    }
                    is DiscoverFragment -> {
                        fragment.reloadDiscover()
                    }
                    else -> {}
                }
            }
            // 654 needs an OK result with data and affects only Browse, which refreshes its page
            // and then calls refreshVisibility(false) on its filter list.
            654 -> if (resultCode == Activity.RESULT_OK && null != data) {
                val fragment: BaseFragment? = navigator.currentFragment
                when (fragment) {
                    is BrowseFragment -> {
                        fragment.refreshCurrentPage()
                        fragment.filterList.refreshVisibility(false)
                    }
                    else -> {}
                }
            }
            // 656 affects only Discover. With item preferences enabled the tooltip is deferred
            // through tooltipPending; otherwise it fades in at once unless a popover or alert
            // banner is showing.
            656 -> if (Activity.RESULT_OK == resultCode && null != data) {
                val fragment: BaseFragment? = navigator.currentFragment
                if (fragment is DiscoverFragment) {
                    if (UserDataManager.instance.getItemPreferences().enabled) {
                        fragment.tooltipPending = true
                    } else {
                        val root : ViewGroup = this.view
                        // The tooltip is held back when the popup background is visible, or when
                        // the alert banner is visible without its voucher title; a banner that
                        // shows its voucher title does not block it.
                        if ( (root.findViewById<ConstraintLayout>(R.id.clPopupBackground).visibility == View.VISIBLE) // Popover
                                ||
                                (root.findViewById<AlertBanner>(R.id.alertBanner).visibility == View.VISIBLE && !root.findViewById<AlertBanner>(R.id.alertBanner).isVoucherTitleVisible)) { // Alertbanner
                            // The popover or alert banner is showing, so the tooltip is not shown
                        } else {
                            // Fade in the recommendation tooltip
                            root.findViewById<View>(R.id.moreMenuRecommendationTooltip).apply {
                                // Start values for the fade: fully transparent and 20 px above its
                                // resting place, then made visible so the animation below can be
                                // seen.
                                alpha = 0f
                                translationY = -20f
                                visibility = View.VISIBLE
                                // Show animation (translate view Y position)
                                animate().apply {
                                    duration = 400
                                    alpha(1f)
                                    translationY(0f)
                                    startDelay = 0
                                    // The end action receives the same tooltip view, found again
                                    // from the root, together with the value 0.
                                    withEndAction(AnimationEndAction(root.findViewById(R.id.moreMenuRecommendationTooltip), 0))
                                    start()
                                }
                            }
                        }
                    }
                    // Discover reloads whether the tooltip was shown, deferred or held back.
                    fragment.reloadDiscover()
                }
            }
            // 1234 shows a message-sent snackbar only for result code 1267; any other result is
            // ignored.
            1234 -> if (resultCode == 1267) {
                val snackbarBuilder = SnackbarBuilder(this)
                snackbarBuilder.message = getString(R.string.webview_message_sent)
                snackbarBuilder.host = this
                // Both snackbars in this method wait 600 ms before display and use this activity
                // as host.
                snackbarBuilder.setDelayMillis(600)
                snackbarBuilder.display()
            }
            // Result 1001 shows the contact snackbar and 1002 runs this activity's onBackPressed,
            // which switches tabs unless Discover is current; other results do nothing.
            1000 -> {
                when (resultCode) {
                    1001 -> {
                        val snackbarBuilder2 = SnackbarBuilder(this)
                        snackbarBuilder2.message = getString(R.string.contact_us_message_sent)
                        snackbarBuilder2.host = this
                        snackbarBuilder2.setDelayMillis(600)
                        snackbarBuilder2.display()
                    }
                    1002 -> onBackPressed()
                }
            }
            710 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // After an OK result the activity restarts itself on My Store rather than
                    // swapping the fragment in place.
                    presenter.setRefreshEnabled(true)

                    // Restart the activity on the My Store tab
                    val destination = HomeTab.MY_STORE
                    val startupAction = StartupAction.NONE

                    // In onCreate this intent takes the DESTINATION path: action NONE clears
                    // appLaunched, the null FILTER saves nothing and the null TOKEN shows no
                    // title.
                    val intent = Intent(this, MainActivity::class.java)
                            .putExtra("DESTINATION", destination as Serializable)
                            .putExtra("ACTION", startupAction as Serializable)
                            .putExtra("FILTER", null as Parcelable?)
                            .putExtra("TOKEN", null as String?)
                    startActivity(intent)
                    // overridePendingTransition has to come straight after startActivity for the
                    // slide to apply to this switch; finish then removes the old instance.
                    overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                    finish()
                }
            }
        }
    }

    /**
     * Handle the back button. Outside Discover, select the business tab for business accounts
     * in business mode, or the discover tab.
     */
    override fun onBackPressed() {
        val fragment: BaseFragment? = navigator.currentFragment
        if (fragment is DiscoverFragment) {
            super.onBackPressed()
        } else {
            // For a business user the tab follows the stored isBusinessMode flag, which defaults
            // to the business setting itself; everyone else goes to Discover. Example: a business
            // user with isBusinessMode false is sent to Discover.
            val defaultBusinessTab = if (UserDataManager.instance.getUserSettings().isBusiness) (if (AppSettings2.settings.getBoolean("isBusinessMode", UserDataManager.instance.getUserSettings().isBusiness)) R.id.item_my_store else R.id.item_discover) else R.id.item_discover
            view.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = (defaultBusinessTab)
        }
    }

    /**
     * Show a fragment for the destination, return the fragment instance
     */
    fun showDestination(destination: HomeTab): BaseFragment {
        var f: BaseFragment? = null

        // A stored No selected location becomes Your location only while the presenter reports a
        // visible filter; the check runs on every tab change, not just for Browse.
        if (AppSettings2.searchLocation == "No selected location" && presenter.isFilterVisible()) {
            AppSettings2.searchLocation = "Your location"
        }
        // Each branch builds a new fragment and yields the bottom-bar item id paired with it; no
        // fragment from an earlier call is reused.
        val itemId: Int = when (destination) {
            HomeTab.MY_STORE -> {
                f = FragmentMyStore.newInstance(UserDataManager.instance.getUserSettings().myStoreUrl)
                R.id.item_my_store
            }
            HomeTab.DISCOVER -> {
                f = DiscoverFragment()
                R.id.item_discover
            }
            HomeTab.BROWSE,
            HomeTab.BROWSE_LIST,
            HomeTab.BROWSE_MAP -> {
                var defaultPage = 0
                // BROWSE_MAP opens page 1 and BROWSE_LIST page 0, while plain BROWSE reads the
                // user's stored _browseStartPage, 0 when absent; the page reaches BrowseFragment
                // as its STARTPAGE argument.
                defaultPage = when (destination) {
                    HomeTab.BROWSE_MAP -> 1
                    HomeTab.BROWSE_LIST -> 0
                    else -> AppSettings2.usersettings.getInt(UserDataManager.instance.getUser().userId + "_browseStartPage", 0)
                }
                f = BrowseFragment()
                val bundle = Bundle()
                bundle.putInt("STARTPAGE", defaultPage)
                f!!.arguments = bundle
                R.id.item_browse
            }
            HomeTab.FAVORITES -> {
                f = FavoritesFragment()
                R.id.item_favourites
            }
            HomeTab.MORE -> {
                f = MoreStuffFragment()
                R.id.item_more
            }
            else -> if (presenter.isSearchActive()) {
                f = FragmentMyStore.newInstance(UserDataManager.instance.getUserSettings().myStoreUrl)
                R.id.item_my_store
            } else {
                f = DiscoverFragment()
                R.id.item_discover
            }
        }
        // The presenter performs the swap with the matching item id, and the same fragment is
        // returned so callers can keep working with it.
        presenter.replaceFragment(f, itemId)
        return f
    }

    /**
     * Handle key events before they propagate into the fragment.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed on My Store: the web view steps back through its history when
        // it can, and true is returned even when it cannot, so super never sees that key while My
        // Store is shown.
        if (navigator.currentFragment is FragmentMyStore &&
                KeyEvent.ACTION_DOWN == event.action &&
                KeyEvent.KEYCODE_BACK == keyCode ) {
            val store = navigator.currentFragment as FragmentMyStore
            if (store.webView.canGoBack()) {
                store.webView.goBack()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * This callback will be invoked for the fragment when
     * that fragment is requesting permissions and then you
     * would handle your results here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fragment: BaseFragment? = navigator.currentFragment
        // Results are routed by the current fragment, not by request code or which permission was
        // asked for.
        when (fragment) {
            is BrowseFragment -> {
                // Browse always switches its header to the your-location text and marker icon and
                // stores Your location, even when the permission was denied; only hiding the error
                // view depends on the grant.
                val text = getString(R.string.location_picker_your_location)
                fragment.locationHeaderView.updateLocationTitle(text)
                fragment.locationHeaderView.setLocationIcon(R.drawable.ic_map_marker)
                AppSettings2.searchLocation = "Your location"

                // If the permission was granted, hide the error view of the current page.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first grant result is checked, and an empty array counts as not
                    // granted.
                    fragment.viewPager?.currentItem?.let { currentIndex ->
                        val currentFragment: Fragment? = fragment.pagerAdapter?.getFragment(currentIndex)
                        when (currentFragment) {
                            is BrowseList -> {
                                currentFragment.hideErrorView()
                            }
                            is BrowseMapGoogle -> {
                                currentFragment.hideErrorView()
                            }
                            is BrowseMapHuawei -> {
                                currentFragment.hideErrorView()
                            }
                        }
                    }
                }
                // The page is refreshed after either outcome.
                fragment.refreshCurrentPage()
            }
            is DiscoverFragment -> {
                // Discover stores Your location and reloads whatever the grant result; Favorites
                // only refreshes its list.
                AppSettings2.searchLocation = "Your location"
                fragment.reloadDiscover()
            }
            is FavoritesFragment -> {
                fragment.refreshList()
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including right after onCreate, so presenter
        // data is refreshed on first show too.
        presenter.refreshData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // currentTabName is what onCreate turns back into a HomeTab with valueOf, so it has to
        // match an enum constant name.
        outState.putString("CURRENT_FRAGMENT_TAG", navigator.currentTabName)
    }

    companion object {
        @JvmField
        var isActive = false
    }
}
