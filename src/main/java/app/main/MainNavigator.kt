/*
 * Declares how the main screen navigates: it looks up and shows tab fragments, reports the current
 * tab and fragment, and opens the filter, voucher, order, location, opt-in and purchase-success
 * screens, with setView supplying the MainView.
 */
package app.main

import com.app.tgtg.model.local.StoreFilter
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import app.discover.BaseFragment

interface MainNavigator {
    fun findFragment(tag: String): BaseFragment?
    fun setView(view: MainView)
    fun showFragment(fragment: BaseFragment)
    val currentFragment: BaseFragment
    val currentTabName: String
    fun openFilter(filter: StoreFilter)
    fun openVoucher(voucher: VoucherDetails)
    fun openOrderList()
    fun openLocationPicker()
    fun openOrder(order: Order)
    fun openPushOptIn()

    fun openPurchaseSuccess()
    fun openOrderListInactive()
    fun openNewsletterOptIn()
}
