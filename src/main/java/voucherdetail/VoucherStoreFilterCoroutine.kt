/*
 * Fetches the store filter lists for loaded voucher details on the IO dispatcher and keeps the
 * whitelist or blacklist that matches the filter type on the activity. Other filter types change
 * nothing, and any failure, including a null voucher id, goes to the view model's error handler.
 */
package voucherdetail

import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.model.remote.voucher.FilterType
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun VoucherDetailActivity.VoucherStoreFilterCoroutine(details: VoucherDetails) {
    try {
        val response =
            withContext(Dispatchers.IO) { viewModel.VoucherFilterFetchCoroutine(details.id!!) }
        when (details.filterType) {
            FilterType.WHITELIST -> filteredStores = response.whitelist
            FilterType.BLACKLIST -> filteredStores = response.blacklist
            else -> {}
        }
    } catch (t: Throwable) {
        viewModel.showError(this, t)
    }
}
