/*
 * Loads a voucher's details on the IO dispatcher and shows them. When the voucher has a store
 * filter, it then fetches the filter lists and keeps the whitelist or blacklist that matches the
 * filter type on the activity. Any failure from either step, including a second 401, goes to the
 * view model's error handler instead of propagating.
 */
package voucherdetail

import api.ApiClient
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.model.remote.voucher.FilterType
import com.app.tgtg.model.remote.voucher.request.VoucherDetailRequest
import app.data.local.UserDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.TokenUtil
import app.util.isHttpStatus

internal suspend fun VoucherDetailActivity.VoucherDetailsCoroutine(voucherId: String) {
    try {
        val details = withContext(Dispatchers.IO) {
            TokenUtil.validateToken()
            var retried = false
            while (true) {
                try {
                    if (ApiClient.instance == null) {
                        ApiClient.instance = ApiClient(true, true)
                    }
                    val apiService =
                        ApiClient.instance!!.apiService

                    val request = VoucherDetailRequest(
                        UserDataManager.getUser().userId
                    )
                    return@withContext apiService.getVoucherDetails(voucherId, request)
                } catch (e: Exception) {
                    // One retry is allowed, only after a 401 whose token refresh succeeds; other
                    // errors are rethrown to the outer catch.
                    if (!retried && e.isHttpStatus(401) && TokenUtil.refreshToken()) {
                        retried = true
                        continue
                    }
                    throw e
                }
            }
            // The loop ends only by return or throw; this throw keeps the block's inferred result
            // type the voucher details rather than Unit.
            @Suppress("UNREACHABLE_CODE") throw IllegalStateException("unreachable")
        }
        showVoucher(details)
        if (details.filterType != FilterType.NONE) {
            val response =
                withContext(Dispatchers.IO) { viewModel.VoucherFilterFetchCoroutine(voucherId) }
            when (details.filterType) {
                FilterType.WHITELIST -> filteredStores = response.whitelist
                FilterType.BLACKLIST -> filteredStores = response.blacklist
                else -> {}
            }
        }
    } catch (t: Throwable) {
        viewModel.showError(this, t)
    }
}
