/*
 * Hosts a two-tab ViewPager whose pages are a store list and a map, and keeps the selected page
 * per user under the settings key userId + "_browseStartPage". A page change restyles both tab
 * views, saves the index, updates startPage and moves the pager via updateMapVisibility. Filter
 * changes are debounced through the lazy handler and passed straight to the current page.
 * handleIntent and resetFilter both go through refreshCurrentPage. onAttach must assign
 * mainActivity before onCreateView, because the lateinit fields are first read there.
 */
package app.browse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.access.ChangeObserver
import app.browse.list.BrowseListItem
import app.browse.list2.BrowseListFragment as BrowseList
import app.browse.list2.BrowseMapGoogle
import app.browse.list2.BrowseMapFragment as BrowseMapHuawei
import app.browse2.BrowsePagerAdapter
import app.gateway.FeatureFlags
import app.data.local.AppSettings2
import app.data.local.FilterRepository
import app.data.local.UserDataManager
import app.session.PrefsHelper
import app.tasks2.ActionRunnable
import app.util.HomeTab
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.browse.ui.filter.FilterListView
import com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel
import com.app.tgtg.customview.LocationHeaderView
import com.app.tgtg.model.local.StoreFilter
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.browse.view.*

class BrowseFragment : BaseTabFragment() {

    // activityViewModels scopes this view model to the host activity, so the listRefreshed and
    // mapRefreshed flags set below are shared with other fragments of that activity.
    private val viewModel: BrowseViewModel by activityViewModels()

    override fun getTabType(): HomeTab = HomeTab.BROWSE
    // Page index 0 or 1. It is read from arguments in onCreate, may be forced to 0 in
    // onCreateView, is updated by PageChangeListener and is applied to the pager in onResume.
    @JvmField
    var startPage = 0
    var pagerAdapter: BrowsePagerAdapter? = null
    lateinit var mainActivity: MainActivity
    // The inflated view is cached here, so later onCreateView calls reuse the same view tree
    // instead of inflating again.
    private var fragmentView: View? = null
    var browseRoot: View? = null
    var viewPager: ViewPager? = null
    lateinit var filterList: FilterListView
    lateinit var locationHeaderView: LocationHeaderView
    lateinit var mapBackground: View
    // The Handler is created on first access. Handler() binds to the looper of that thread, which
    // is the thread running the filter-change callback.
    val handler by lazy(HandlerFactory.instance)

    // Function object given to lazy; each invoke builds a new Handler.
    private class HandlerFactory : (() -> Handler) {
        companion object {
            val instance = HandlerFactory()
        }

        override fun invoke(): Handler {
            return Handler()
        }
    }

    // mainActivity is set only when the host is a MainActivity. Otherwise it stays uninitialized
    // and the first read in onCreateView throws.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            mainActivity = context
        }
    }

    // Only onPageSelected does work; the scroll callbacks are empty.
    private class PageChangeListener(
        private val tabLayout: TabLayout,
        private val fragment: BrowseFragment
    ) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }
        override fun onPageSelected(position: Int) {
            // Example: swiping to page 1 deselects tab 0, selects tab 1, stores 1 under
            // "<userId>_browseStartPage", sets startPage to 1 and then repositions the pager.
            if (position == 0) {
                // The existing custom view is restyled and set back. If pagerAdapter is null, let
                // yields null and that null goes to setCustomView. The !! chain throws if the
                // fragment view or tab is gone.
                tabLayout.getTabAt(0)!!.setCustomView(
                    fragment.pagerAdapter?.let { adapter ->
                        val tabView = fragment.view?.tabLayout!!.getTabAt(0)!!.customView!!
                        adapter.selectTab(tabView, 0)
                        tabView
                    }
                )
                tabLayout.getTabAt(1)!!.setCustomView(
                    fragment.pagerAdapter?.let { adapter ->
                        val tabView = fragment.view?.tabLayout!!.getTabAt(1)!!.customView!!
                        adapter.deselectTab(tabView, 1)
                        tabView
                    }
                )
                // apply() writes the preference in the background without blocking the page
                // change.
                AppSettings2.usersettings
                    .edit()
                    .putInt(UserDataManager.instance.getUser().userId + "_browseStartPage", 0)
                    .apply()
                fragment.startPage = 0
            } else {
                tabLayout.getTabAt(0)!!.setCustomView(
                    fragment.pagerAdapter?.let { adapter ->
                        val tabView = fragment.view?.tabLayout!!.getTabAt(0)!!.customView!!
                        adapter.deselectTab(tabView, 0)
                        tabView
                    }
                )
                tabLayout.getTabAt(1)!!.setCustomView(
                    fragment.pagerAdapter?.let { adapter ->
                        val tabView = fragment.view?.tabLayout!!.getTabAt(1)!!.customView!!
                        adapter.selectTab(tabView, 1)
                        tabView
                    }
                )
                AppSettings2.usersettings
                    .edit()
                    .putInt(UserDataManager.instance.getUser().userId + "_browseStartPage", 1)
                    .apply()
                fragment.startPage = 1
            }
            // This runs after startPage is stored. updateMapVisibility reads
            // viewPager.currentItem, which already holds the new position.
            fragment.updateMapVisibility()
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments?.let {
            // getInt returns 0 when the key is absent, so the list tab is the default.
            startPage = it.getInt(STARTPAGE_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        super.onCreateView(inflater, viewGroup, bundle)
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.browse, null)
        }
        viewPager = fragmentView!!.browseListViewPager
        if (viewPager != null) {
            // Keeps one page on each side of the current one alive, so switching tabs does not
            // recreate the neighbouring fragment.
            viewPager!!.offscreenPageLimit = 1
        }
        val tabLayout = fragmentView!!.tabLayout
        browseRoot = fragmentView!!.browseRoot
        pagerAdapter = BrowsePagerAdapter(childFragmentManager, mainActivity)
        if (viewPager != null) {
            viewPager!!.adapter = pagerAdapter
        }
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be set
        // after it. The two getTabAt(..)!! calls need at least two tabs.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.getTabAt(0)!!.setCustomView(pagerAdapter!!.createTabView(0))
        tabLayout.getTabAt(1)!!.setCustomView(pagerAdapter!!.createTabView(1))
        mapBackground = fragmentView!!.findViewById(R.id.mapBackground)

        // One-time reset per user while the flag is on. The first run forces page 0 and saves it,
        // then stores the "_browseStartPageCleared" marker so later runs skip this block.
        if (FeatureFlags.isFTUXLoginEnabled()) {
            if (!AppSettings2.usersettings
                .getBoolean(
                    UserDataManager.instance.getUser().userId + "_browseStartPageCleared",
                    false
                )
            ) {
                startPage = 0
                AppSettings2.usersettings
                    .edit()
                    .putInt(
                        UserDataManager.instance.getUser().userId + "_browseStartPage",
                        startPage
                    )
                    .apply()
                PrefsHelper.putBoolean(
                    UserDataManager.instance.getUser().userId,
                    "_browseStartPageCleared",
                    AppSettings2.usersettings.edit(),
                    true
                )
            }
        }
        viewPager?.addOnPageChangeListener(PageChangeListener(tabLayout, this))
        // Sets the initial layout for whichever page is current before any swipe happens.
        updateMapVisibility()
        mainActivity.view.bannerIsActive.observe(getViewLifecycleOwner(), ChangeObserver(this, 5))

        locationHeaderView = fragmentView!!.findViewById(R.id.locationView)
        locationHeaderView.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.bottom_navigation_browse)
        locationHeaderView.refreshLocation()
        // Changing the location asks the activity presenter to refresh its tabs.
        locationHeaderView.onChangeLocation = object : Function0<Unit> {
            override fun invoke() {
                mainActivity.presenter.refreshTabs()
            }
        }

        filterList = fragmentView!!.findViewById(R.id.filterList)
        // delay is in milliseconds. Pending callbacks are removed before posting, so only the last
        // of several quick changes runs its ActionRunnable. Example: changes at 0 ms and 200 ms
        // with a 500 ms delay give a single run at 700 ms. The current page is notified right
        // away, without the delay.
        filterList.setOnFilterChanged(object : Function1<Long, Unit> {
            override fun invoke(delay: Long) {
                val delayedAction = ActionRunnable(this@BrowseFragment, 3)
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(delayedAction, delay)
                filterList.refreshVisibility(false)
                if (viewPager != null) {
                    val position = viewPager!!.currentItem
                    if (pagerAdapter?.getFragment(position) is BrowseList) {
                        (pagerAdapter?.getFragment(position) as BrowseList).onFilterChanged()
                    } else if (pagerAdapter?.getFragment(position) is BrowseMapGoogle) {
                        (pagerAdapter?.getFragment(position) as BrowseMapGoogle).onFilterChanged()
                    } else if (pagerAdapter?.getFragment(position) is BrowseMapHuawei) {
                        (pagerAdapter?.getFragment(position) as BrowseMapHuawei).onFilterChanged()
                    }
                }
            }
        })

        filterList.setOnOpenFilter(object : Function0<Unit> {
            override fun invoke() {
                // Opening the filter applies the repository's default filter through the
                // presenter.
                mainActivity.presenter.applyFilter(FilterRepository.getDefaultFilter())
            }
        })

        filterList.setOnClearFilter(object : Function0<Unit> {
            override fun invoke() {
                resetFilter()
            }
        })
        return fragmentView
    }

    override fun onResume() {
        super.onResume()
        locationHeaderView.refreshLocation()
        filterList.refreshVisibility(false)
        if (viewPager != null) {
            // Restores the stored or argument page without a scroll animation.
            viewPager!!.setCurrentItem(startPage, false)
        }
    }

    fun handleIntent(intent: Intent) {
        when {
            // when takes the first true branch, so a "refresh" extra wins over "favorite_changed".
            intent.getBooleanExtra("refresh", /* defaultValue = */ false) -> {
                MainActivity.isActive = true
                refreshCurrentPage()
            }

            intent.getBooleanExtra("favorite_changed", /* defaultValue = */ false) -> {
                // A missing itemId becomes "", which matches only rows whose id is also "".
                val itemId = intent.getStringExtra("itemId") ?: ""
                val isFavorite = intent.getBooleanExtra("favorite", /* defaultValue = */ false)
                (
                        pagerAdapter?.getFragment(
                            if (pagerAdapter?.getFragment(0) is BrowseList) {
                                // The list page is taken as index 0 if page 0 is a BrowseList,
                                // otherwise index 1. The as cast throws if that page is null or is
                                // not a BrowseList.
                                0
                            } else {
                                1
                            }
                        ) as BrowseList
                        ).run {
                            // Check, if this store is in adapter/recyclerview. if yes, update the favorite
                            for (i in 0 until adapter.itemCount) {
                                // Every row is scanned, and each row with a matching store id gets
                                // its favorite flag changed and is redrawn on its own.
                                val item = adapter.getItem(i)
                                if (item is BrowseListItem && item.item?.information?.itemId == itemId) {
                                    item.item?.changeFavorite(isFavorite)
                                    adapter.notifyItemChanged(i)
                                }
                            }
                        }
            }
        }
    }

    fun resetFilter() {
        // Saving StoreFilter(false) replaces the stored filter before the views and data refresh.
        FilterRepository.saveFilter(StoreFilter(false))
        filterList.refreshVisibility(false)

        // refresh visible data
        refreshCurrentPage()
    }

    fun updateMapVisibility() {
        if (viewPager != null) {
            val position = viewPager!!.currentItem
            // New params replace the pager's old ones completely, so only the one rule added below
            // takes effect.
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams
                    .WRAP_CONTENT
            )
            // The list page sits below filterLayout with the map background hidden. Any other page
            // shows the map background and aligns to the parent top.
            if (pagerAdapter?.getFragment(position) is BrowseList) {
                mapBackground.visibility = View.GONE
                params.addRule(RelativeLayout.BELOW, R.id.filterLayout)
            } else {
                mapBackground.visibility = View.VISIBLE
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }
            viewPager?.layoutParams = params
        }
    }

    fun refreshCurrentPage() {
        locationHeaderView.refreshLocation()
        if (viewPager != null) {
            val position = viewPager!!.currentItem
            // Only the current page is refreshed. A list refresh sets listRefreshed; either map
            // refresh passes false and sets mapRefreshed in the shared view model.
            if (pagerAdapter?.getFragment(position) is BrowseList) {
                (pagerAdapter?.getFragment(position) as BrowseList).refresh()
                viewModel.listRefreshed = true
            } else if (pagerAdapter?.getFragment(position) is BrowseMapGoogle) {
                (pagerAdapter?.getFragment(position) as BrowseMapGoogle).refresh(false)
                viewModel.mapRefreshed = true
            } else if (pagerAdapter?.getFragment(position) is BrowseMapHuawei) {
                (pagerAdapter?.getFragment(position) as BrowseMapHuawei).refresh(false)
                viewModel.mapRefreshed = true
            }
        }
    }

    companion object {
        /**
         * Argument key that onCreate reads to choose the starting page.
         */
        const val STARTPAGE_KEY = "STARTPAGE"
    }
}
