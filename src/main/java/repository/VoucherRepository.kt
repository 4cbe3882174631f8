/*
 * Wraps the voucher list and voucher detail endpoints, adding the stored user's id to each
 * request. Both are suspend calls, and the id is read from UserDataManager on every call rather
 * than at construction, so a later change of user is picked up.
 */
package repository

import api.TgtgApiService
import app.data.local.UserDataManager
import com.app.tgtg.model.remote.voucher.request.VoucherDetailRequest
import com.app.tgtg.model.remote.voucher.request.VoucherListRequest
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherList

/**
 * The signed-in user's vouchers, read from the server for the current user id.
 */
class VoucherRepository(
    private val apiService: TgtgApiService,
    private val userData: UserDataManager
) {
    suspend fun getVouchers(): VoucherList =
        apiService.listVouchers(VoucherListRequest(userData.getUser().userId))

    suspend fun getVoucherDetails(voucherId: String): VoucherDetails =
        apiService.getVoucherDetails(voucherId, VoucherDetailRequest(userData.getUser().userId))
}
