/*
 * Declares the data the main screen needs: synchronous checks for notifications, location and
 * feature flags, and suspending calls for email verification, push-token registration, settings,
 * orders, vouchers and the Firebase token.
 */
package app.main

import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherList
import okhttp3.ResponseBody
import retrofit2.Response

interface MainRepository {
    fun areNotificationsEnabled(): Boolean
    suspend fun sendEmailVerification(email: String): Response<ResponseBody>
    fun isLocationEnabled(): Boolean
    fun isBrowseRenamedAsSearch(): Boolean
    fun isAbTestEnabled(): Boolean
    suspend fun registerPushToken(token: String): Response<ResponseBody>
    suspend fun getUserSettings(): UserSettings
    suspend fun getOrders(): Pair<List<Order>, List<Order>>
    suspend fun getVouchers(): VoucherList
    /**
     * Nullable, and checkPushToken skips registration when it returns null.
     */
    suspend fun getFirebaseToken(): String?
    suspend fun getVoucherDetails(orderId: String): VoucherDetails
}
