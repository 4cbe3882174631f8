/*
 * Implements MainRepository by passing each call to an injected collaborator, except the rename
 * flag, which reads RemoteConfig directly. Network calls go through the user, voucher and order
 * repositories or through appRepository's apiService. Device state comes from the location and
 * notification managers. Nothing is cached or caught, so each call reaches its source again and
 * any exception propagates to the caller.
 */
package app.main

import androidx.core.app.NotificationManagerCompat
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.PushToken
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherList
import app.data.local.AppSettings2
import app.gateway.OrderGateway
import app.gateway.RemoteConfig
import managers.FirebaseTokenProvider
import app.data.local.LocationManager
import app.discover4.ApiServiceHolder
import app.discover4.UserRepository
import repository.VoucherRepository
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * featureToggles serves only isAbTestEnabled, and appRepository supplies apiService for the
 * settings and push-token calls.
 */
class MainRepositoryImpl constructor(
    val appRepository: ApiServiceHolder,
    val userRepository: UserRepository,
    val voucherRepository: VoucherRepository,
    val locationManager: LocationManager,
    val orderRepository: OrderGateway,
    val featureToggles: RemoteConfig,
    val firebaseTokenProvider: FirebaseTokenProvider,
    val notificationManager: NotificationManagerCompat
) : MainRepository {
    /**
     * Returns the raw Retrofit Response, so an HTTP error status arrives as an unsuccessful
     * response rather than as an exception.
     */
    override suspend fun sendEmailVerification(email: String): Response<ResponseBody> {
        return userRepository.verifyEmail(email)
    }

    override fun isLocationEnabled(): Boolean {
        return locationManager.isLocationEnabled()
    }

    override suspend fun getUserSettings(): UserSettings {
        return appRepository.apiService.getUserSettings()
    }

    override fun isBrowseRenamedAsSearch(): Boolean {
        // Reads the flag from the RemoteConfig object, not through the injected featureToggles.
        return RemoteConfig.isFeatureEnabled("Rename_Browse_As_Search")
    }

    override suspend fun getOrders(): Pair<List<Order>, List<Order>> {
        return orderRepository.getActiveAndChangedOrders()
    }

    override suspend fun getVouchers(): VoucherList {
        return voucherRepository.getVouchers()
    }

    override fun isAbTestEnabled(): Boolean {
        return featureToggles.isAbTestEnabled()
    }

    /**
     * Wraps the token in a PushToken body. As with email verification, callers must check
     * isSuccessful, as checkPushToken does before it saves the token.
     */
    override suspend fun registerPushToken(token: String): Response<ResponseBody> {
        return appRepository.apiService.savePushToken(PushToken(token))
    }

    override suspend fun getFirebaseToken(): String? {
        return firebaseTokenProvider.getToken();
    }

    override fun areNotificationsEnabled(): Boolean {
        return notificationManager.areNotificationsEnabled()
    }

    /**
     * Through MainRepository this parameter is named orderId, so named arguments must use that
     * name there.
     */
    override suspend fun getVoucherDetails(voucherId: String): VoucherDetails {
        return voucherRepository.getVoucherDetails(voucherId)
    }

}
