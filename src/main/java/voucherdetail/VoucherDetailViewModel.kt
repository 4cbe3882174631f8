/*
 * Fetches a voucher's store filters for the detail screen and forwards error display to
 * DimensionUtils.
 */
package voucherdetail

import android.content.Context
import androidx.lifecycle.ViewModel
import api.ApiClient
import app.data.local.UserDataManager
import app.util.DimensionUtils
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.model.remote.voucher.request.VoucherFilterRequest
import com.app.tgtg.model.remote.voucher.response.VoucherFilterResponse

class VoucherDetailViewModel : ViewModel() {

    /** The stores a voucher is limited to or excluded from; a 401 is retried once after a token refresh. */
    suspend fun VoucherFilterFetchCoroutine(voucherId: String): VoucherFilterResponse {
        // Runs before the request is built, so any token work it does comes before the first call.
        TokenUtil.validateToken()
        // Built once and reused for the retry.
        val request = VoucherFilterRequest(UserDataManager.getUser().userId)
        return try {
            ApiClient.getInstance().service.getVoucherStoreFilters(voucherId, request)
        } catch (e: Exception) {
            // Only a 401 followed by a successful refresh retries, and only once; any other
            // failure, or a failed retry, reaches the caller.
            if (e.isHttpStatus(401) && TokenUtil.refreshToken()) {
                ApiClient.getInstance().service.getVoucherStoreFilters(voucherId, request)
            } else throw e
        }
    }

    fun showError(context: Context, error: Throwable) = DimensionUtils.showError(context, error)
}
