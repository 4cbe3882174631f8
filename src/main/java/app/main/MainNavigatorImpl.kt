/*
 * Routes the main activity between its home-tab fragments and the other screens it opens. Each tab
 * fragment is tagged with its tab's name. The shared currentTab records the tab last shown:
 * showFragment writes it, and currentFragment reads it back to find that fragment by tag. Other
 * screens launch through intents, most of them with a request code so the activity receives a
 * result, and each launch overrides the transition animation.
 */
package app.main

import android.content.Intent
import app.callbacks.DeferredAppTask
import com.app.tgtg.R
import com.app.tgtg.activities.filter.FilterActivity
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabmorestuff.orders.ui.OrderListView
import com.app.tgtg.model.local.StoreFilter
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import app.discover.BaseFragment
import app.di.Navigator
import app.ui.animation.OptInContext
import app.util.DimensionUtils
import app.util.HomeTab

class MainNavigatorImpl constructor(
    val activity: MainActivity
) :
    MainNavigator {
    companion object {
        /**
         * Kept in the companion, so every navigator instance shares one value, which starts at
         * BROWSE.
         */
        @JvmField
        var currentTab = HomeTab.BROWSE
    }

    @JvmField
    var view: MainView? = null;

    /**
     * Sends the filter as an intent extra and starts with request code 654, which comes back with
     * the result. The filter screen slides up while the main screen stays in place.
     */
    override fun openFilter(filter: StoreFilter) {
        val intent = Intent(activity, FilterActivity::class.java)
        intent.putExtra("filter", filter.toIntentExtra())
        activity.startActivityForResult(intent, 654)
        activity.overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)

    }

    /**
     * Returns null when no fragment has the tag. A fragment with that tag that is not a
     * BaseFragment would fail the cast.
     */
    override fun findFragment(tag: String): BaseFragment? {
        return activity.supportFragmentManager.findFragmentByTag(tag) as BaseFragment?
    }

    override fun setView(view: MainView) {
        this.view = view
    }

    override val currentTabName: String get() {
        return currentTab.name
    }

    override fun showFragment(fragment: BaseFragment) {
        val fragmentManager = activity.supportFragmentManager
        // The add-or-replace choice below reads currentTab before it changes, so it depends on the
        // tab being left. Leaving MY_STORE for BROWSE adds BROWSE on top, while leaving BROWSE
        // replaces whatever the frame holds.
        val transaction = fragmentManager.beginTransaction()
        // The store tab stays in place underneath; every other tab replaces the content
        if (currentTab == HomeTab.MY_STORE) {
            transaction.add(
                R.id.content_frame,
                fragment, fragment.getTab().name
            )
        } else {
            transaction.replace(
                R.id.content_frame,
                fragment, fragment.getTab().name
            )
        }
        // Updated before the commit, so currentTabName reports the new tab at once, even though
        // commit only schedules the change.
        currentTab = fragment.getTab()
        transaction.commit()
        transaction.runOnCommit(DeferredAppTask(this, fragment, 1))
    }

    /**
     * The two booleans go straight to Navigator.openVoucherDetail, and the new screen slides in
     * from the right.
     */
    override fun openVoucher(voucher: VoucherDetails) {
        Navigator.openVoucherDetail(activity, voucher, true, false)
        activity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }

    /**
     * Looks the fragment up by the current tab's name. If none is found, it reports a
     * NullPointerException without throwing it, listing every fragment in the manager one per
     * line. It then has the activity show that tab's destination and returns the result, so
     * callers always get a fragment.
     */
    override val currentFragment: BaseFragment get() {
        var fragment: BaseFragment? = getCurrentFragment(currentTab)
        if (fragment == null) {
            val fragments = activity.supportFragmentManager.fragments
            val sb = StringBuilder()
            for (frag in fragments) {
                sb.append(frag.toString())
                sb.append("\n")
            }
            DimensionUtils.reportException(
                NullPointerException(
                    String.format(
                        "MainNavigator.getCurrentFragment() gave a null fragment with tag %s while these fragments were available {\n%s\n}",
                        currentTab.name, sb.toString()
                    )
                )
            )
            fragment = activity.showDestination(currentTab)
        }
        return fragment
    }

    private fun getCurrentFragment(tab: HomeTab): BaseFragment? {
        val fragment = activity.supportFragmentManager.findFragmentByTag(tab.name)
        return fragment as BaseFragment?
    }

    override fun openOrderList() {
        // Request code 1000 is shared with openOrderListInactive, so a result handler cannot tell
        // the two launches apart by code alone.
        activity.startActivityForResult(Intent(activity, OrderListView::class.java), 1000)
        activity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )

    }

    /**
     * Marks the launch as not onboarding, and the result returns with request code 1212.
     */
    override fun openLocationPicker() {
        val intent = Intent(activity, LocationPickerActivity::class.java)
        intent.putExtra("IS_ONBOARDING", false)
        activity.startActivityForResult(intent, 1212)
        activity.overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
    }


    /**
     * Only the order's id travels in the intent, under ORDERID, and the result returns with
     * request code 333.
     */
    override fun openOrder(order: Order) {
        val intent = Intent(activity, OrderActivity::class.java)
        intent.putExtra("ORDERID", order.orderId)
        activity.startActivityForResult(intent, 333)
        activity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }


    /**
     * Uses the same OptInActivity as openNewsletterOptIn and differs only in OPT_IN_TYPE. Both
     * pass the REOPTIN context and start without a request code, so no result comes back.
     */
    override fun openPushOptIn() {
        val intent = Intent(activity, OptInActivity::class.java)
        intent.putExtra("OPT_IN_TYPE", "push")
        intent.putExtra(
            "OPT_IN_CONTEXT",
            OptInContext.REOPTIN
        )
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
    }



    /**
     * Started without a request code, so the activity receives no result from this screen.
     */
    override fun openPurchaseSuccess() {
        val intent = Intent(activity, PurchaseSuccessActivity::class.java)
        intent.putExtra("RECEIPT_ID", "145dfsf8sdf51")
        intent.putExtra("SHARING_URL", "www.google.com")
        intent.putStringArrayListExtra("DESTINATIONS", ArrayList())
        activity.startActivity(intent)
        activity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }

    /**
     * Builds the same launch as openOrderList, adds startOnInactive set to true, and reuses
     * request code 1000.
     */
    override fun openOrderListInactive() {
        val intent = Intent(activity, OrderListView::class.java)
        intent.putExtra("startOnInactive", true)
        activity.startActivityForResult(
            intent,
            1000
        )
        activity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }


    override fun openNewsletterOptIn() {
        val intent = Intent(activity, OptInActivity::class.java)
        intent.putExtra("OPT_IN_TYPE", "newsletter")
        intent.putExtra(
            "OPT_IN_CONTEXT",
            OptInContext.REOPTIN
        )
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
    }
}
