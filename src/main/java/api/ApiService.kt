/*
 * Declares a Retrofit interface in which each Kotlin method stands for one HTTP call to the app's
 * backend. The calls cover accounts and authentication, settings, items and stores, orders and
 * payments, vouchers, hidden stores, support, tracking and location. Retrofit builds the
 * implementation at runtime and resolves each relative path against the base URL of the Retrofit
 * instance that creates it. Bodies are serialized by whatever converter that instance has. Most
 * methods are suspend functions that throw on a non-2xx status, methods returning Response report
 * the status instead, and the five methods returning c_2 are RxJava 2 Singles that do nothing
 * until subscribed.
 */
package api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

import com.app.tgtg.model.remote.AbortOrderResponse
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.CancelOrderResponse
import com.app.tgtg.model.remote.EnvironmentListResult
import com.app.tgtg.model.remote.OrderListResult
import com.app.tgtg.model.remote.PushToken
import com.app.tgtg.model.remote.RedeemResponse
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.RefreshTokenResult
import com.app.tgtg.model.remote.StoreLocationListResult
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserItemPreferences
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.discover.request.DiscoverItemsRequest
import com.app.tgtg.model.remote.discover.response.DiscoverItemsResponse
import com.app.tgtg.model.remote.hiddenstores.request.RemoveHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.response.RemoveHiddenStoreResponse
import com.app.tgtg.model.remote.hiddenstores.response.UnlockHiddenStoreResponse
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.requests.ConsentScreenEventRequest
import com.app.tgtg.model.remote.item.requests.GetPriceCalculationsRequest
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.requests.TrackingEventsRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ListItemResponse
import com.app.tgtg.model.remote.mapService.GeoLocation
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import com.app.tgtg.model.remote.mapService.response.ReverseLookupResponse
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse
import com.app.tgtg.model.remote.order.AdditionalAuthRequest
import com.app.tgtg.model.remote.order.OrderInfo
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.OrderResult
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import com.app.tgtg.model.remote.order.request.ListActiveOrdersRequest
import com.app.tgtg.model.remote.order.request.ListOrdersRequest
import com.app.tgtg.model.remote.order.request.OrderConfirmedEmailRequest
import com.app.tgtg.model.remote.order.request.WouldBuyAgainRequest
import com.app.tgtg.model.remote.order.response.CreateOrderResponse
import com.app.tgtg.model.remote.order.response.PaymentResponse
import com.app.tgtg.model.remote.payment.PriceCalculation
import com.app.tgtg.model.remote.payment.request.DeleteCardRequest
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequest
import com.app.tgtg.model.remote.payment.response.BiometricsResponse
import com.app.tgtg.model.remote.payment.response.DeleteCardResponse
import com.app.tgtg.model.remote.payment.response.PaymentMethodsReponse
import com.app.tgtg.model.remote.privacy.DeleteUserRequest
import com.app.tgtg.model.remote.privacy.ExportUserRequest
import com.app.tgtg.model.remote.store.requests.StoreRequest
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import com.app.tgtg.model.remote.user.requests.AuthByRequestPinRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestTokenRequest
import com.app.tgtg.model.remote.user.requests.DirectWebToAppLoginRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.requests.LoginByThirdPartyRequest
import com.app.tgtg.model.remote.user.requests.ResendWelcomeEmailRequest
import com.app.tgtg.model.remote.user.requests.SelfOnboardRequest
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import com.app.tgtg.model.remote.user.requests.SignUpByThirdPartyRequest
import com.app.tgtg.model.remote.user.response.EmailAuthenticateResponse
import com.app.tgtg.model.remote.user.response.EmailSignupResponse
import com.app.tgtg.model.remote.user.response.LoginResponse
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.model.remote.voucher.request.VoucherDetailRequest
import com.app.tgtg.model.remote.voucher.request.VoucherFilterRequest
import com.app.tgtg.model.remote.voucher.request.VoucherListRequest
import com.app.tgtg.model.remote.voucher.response.AddVoucherResponse
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherFilterResponse
import com.app.tgtg.model.remote.voucher.response.VoucherList

import io.reactivex.Single as c_2

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response

/**
 * Every endpoint here is a POST except getEnvironmentList, even read-only lookups such as getUser
 * or getOrderStatus, so a verb change has to match what the server accepts for that path.
 */
interface ApiService {

    /**
     * The suspend function returns the converted UserData directly, so a non-2xx status or a
     * conversion failure comes out of the call as an exception, and a caller must catch it rather
     * than test a result.
     */
    @POST("api/user/v1/")
    suspend fun getUser(): UserData

    @POST("api/app/v1/app_settings")
    suspend fun getAppSettings(): AppSettings

    /**
     * The email sign-up and email auth calls return their own response types, while the
     * third-party, web-token, pin and token calls below all return LoginResponse.
     */
    @POST("api/auth/v3/signUpByEmail")
    suspend fun signUpByEmail(
        @Body data: SignUpByEmailRequest
    ): EmailSignupResponse

    @POST("api/auth/v3/authByEmail")
    suspend fun authByEmail(
        @Body data: EmailAuthenticateRequest
    ): EmailAuthenticateResponse

    @POST("api/auth/v3/signUpByThirdParty")
    suspend fun signUpByThirdParty(
        @Body date: SignUpByThirdPartyRequest
    ): LoginResponse

    @POST("api/auth/v3/loginByThirdParty")
    suspend fun loginByThirdParty(
        @Body data: LoginByThirdPartyRequest
    ): LoginResponse

    @POST("api/auth/v3/loginByDirectWebToAppLoginToken")
    suspend fun loginByWebToken(
        @Body data: DirectWebToAppLoginRequest
    ): LoginResponse

    /**
     * Unlike the other auth calls this returns Retrofit's Response wrapper, so a non-2xx status
     * does not throw; the caller reads code() on each polling attempt, and body() is null whenever
     * the status is not successful.
     */
    @POST("api/auth/v3/authByRequestPollingId")
    suspend fun authByPollingId(
        @Body data: AuthByRequestPollingIdRequest
    ): Response<LoginResponse>

    @POST("api/auth/v3/authByRequestPin")
    suspend fun authByPin(
        @Body data: AuthByRequestPinRequest
    ): LoginResponse

    @POST("api/auth/v3/authByRequestToken")
    suspend fun authByToken(
        @Body data: AuthByRequestTokenRequest
    ): LoginResponse

    /**
     * With no declared return type the suspend function returns Unit and Retrofit discards the
     * response body, but a failure status still throws.
     */
    @POST("api/auth/v3/logout")
    suspend fun logout(
    )

    /**
     * ResponseBody hands back the raw, unconverted reply, which is how the calls in this interface
     * that have no response model are declared.
     */
    @POST("api/selfonboarding/v1/selfonboard")
    suspend fun selfOnboard(
        @Body selfOnboardRequest: SelfOnboardRequest
    ): ResponseBody

    /**
     * getUserSettings and fetchUserSettings below post to the same path with no body and parse the
     * same type, so both build an identical request.
     */
    @POST("api/app/v1/user_settings")
    suspend fun getUserSettings(): UserSettings

    @POST("api/app/v1/user_settings")
    suspend fun fetchUserSettings(): UserSettings

    @POST("api/user/v1/update")
    suspend fun updateUser(
        @Body data: UserData
    ): UserData

    /**
     * fetchPaymentMethods and getItemPaymentMethods send the same PaymentMethodsRequest and parse
     * the same type; the item variant adds the itemId to the path.
     */
    @POST("api/paymentMethod/v1/")
    suspend fun fetchPaymentMethods(
        @Body data: PaymentMethodsRequest
    ): PaymentMethodsReponse

    @POST("api/paymentMethod/v1/savedpaymentmethod/delete")
    suspend fun deleteSavedCard(
        @Body deleteCardRequest: DeleteCardRequest
    ): DeleteCardResponse

    @POST("api/order/v6/active")
    suspend fun listActiveOrders(
        @Body request: ListActiveOrdersRequest
    ): OrderListResult

    @POST("api/order/v6/inactive")
    suspend fun listInactiveOrders(
        @Body request: ListOrdersRequest
    ): OrderListResult

    @POST("api/order/v6/{orderId}")
    suspend fun getOrder(
        @Path("orderId", encoded = true) orderId: String,
    ): OrderResult

    /**
     * The path segment here is the item identifier, while the order calls after it are addressed
     * by orderId.
     */
    @POST("api/order/v6/create/{itemId}")
    suspend fun createOrder(
        @Path("itemId", encoded = true) itemId: String,
        @Body createOrder: CreateOrderRequest
    ): CreateOrderResponse

    @POST("api/order/v6/{orderId}/pay")
    suspend fun payOrder(
        @Path("orderId", encoded = true) orderId: String,
        @Body createPayment: CreatePaymentRequest
    ): PaymentResponse

    /**
     * Payment calls live under api/payment/v3 and are keyed by paymentId, not orderId, so they
     * need the payment identifier, not the order one.
     */
    @POST("api/payment/v3/{paymentId}/additionalAuthorization")
    suspend fun authorizePayment(
        @Path("paymentId", encoded = true) paymentId: String,
        @Body extraAuth: AdditionalAuthRequest
    ): PaymentResponse

    @POST("api/payment/v3/{paymentId}/biometrics")
    suspend fun getBiometrics(
        @Path("paymentId", encoded = true) paymentId: String,
    ): BiometricsResponse

    @Multipart
    @POST("api/support/v1/uploading/files")
    suspend fun uploadSupportPictures(
        @Part imageFile: List<MultipartBody.Part>
    ): SupportPictureUploadResponse

    @POST("api/order/v6/{orderId}/status")
    suspend fun getOrderStatus(
        @Path("orderId", encoded = true) orderId: String
    ): OrderInfo

    /**
     * abortOrder and cancelOrder take the same CancelOrderRequest body but post to different paths
     * and parse different response types, so swapping one for the other changes both the endpoint
     * and the result model.
     */
    @POST("api/order/v6/{orderId}/abort")
    suspend fun abortOrder(
        @Path("orderId", encoded = true) orderId: String,
        @Body cancelOrderRequest: CancelOrderRequest
    ): AbortOrderResponse

    @POST("api/order/v6/{orderId}/cancel")
    suspend fun cancelOrder(
        @Path("orderId", encoded = true) orderId: String,
        @Body cancelOrderRequest: CancelOrderRequest
    ): CancelOrderResponse

    @POST("api/order/v6/{orderId}/markNotCollected")
    suspend fun markOrderNotCollected(
        @Path("orderId", encoded = true) orderId: String
    ): ResponseBody

    /**
     * Returning Response<ResponseBody> lets the caller check the status without an exception; on a
     * failure status body() is null and the error payload is in errorBody().
     */
    @POST("api/order/v6/{orderId}/rate")
    suspend fun rateOrder(
        @Path("orderId", encoded = true) orderId: String,
        @Body orderRating: OrderRatingItem
    ): Response<ResponseBody>

    @POST("api/order/v6/{orderId}/wouldBuyAgain")
    suspend fun markWouldBuyAgain(
        @Path("orderId", encoded = true) orderId: String,
        @Body wouldBuyAgainRequest: WouldBuyAgainRequest
    ): ResponseBody

    @POST("api/order/v6/{orderId}/redeem")
    suspend fun redeemOrder(
        @Path("orderId", encoded = true) orderId: String
    ): RedeemResponse

    /**
     * The parameter is named receiptId, yet it fills the same path position that orderId fills in
     * the other order routes.
     */
    @POST("api/order/v6/{receiptId}/sendOrderConfirmedEmail")
    suspend fun sendOrderConfirmedEmail(
        @Path("receiptId", encoded = true) receiptId: String,
        @Body data: OrderConfirmedEmailRequest
    ): ResponseBody

    @POST("api/item/v7/{itemId}")
    suspend fun getItem(
        @Path("itemId", encoded = true) itemId: String,
        @Body request: ItemRequest
    ): Item

    @POST("api/store/v4/{storeId}")
    suspend fun getStore(
        @Path("storeId", encoded = true) storeId: String,
        @Body request: StoreRequest
    ): StoreInformation

    @POST("api/item/v7/discover")
    suspend fun discoverItems(
        @Body data: DiscoverItemsRequest
    ): DiscoverItemsResponse

    @POST("api/item/v7/")
    suspend fun listItems(
        @Body request: ListItemRequest
    ): ListItemResponse

    /**
     * The path keeps its trailing slash after the substituted userId, so the request goes to
     * api/itempreferences/v1/<userId>/ exactly as written.
     */
    @POST("api/itempreferences/v1/{userId}/")
    suspend fun getItemPreferences(
        @Path("userId", encoded = true) userId: String
    ): UserItemPreferences

    @POST("api/itempreferences/v1/{userId}/update")
    suspend fun updateItemPreferences(
        @Path("userId", encoded = true) userId: String,
        @Body data: UserItemPreferences
    ): UserItemPreferences

    @POST("api/item/v7/{itemId}/setFavorite")
    suspend fun setItemFavorite(
        @Path("itemId", encoded = true) itemId: String,
        @Body data: SetFavoriteRequest
    ): ResponseBody

    /**
     * The list of PriceCalculation is read from body() only when the response is successful;
     * otherwise body() is null and the status has to be checked first.
     */
    @POST("api/item/v7/{itemId}/getPriceCalculations")
    suspend fun getItemPriceCalculations(
        @Path("itemId", encoded = true) itemId: String,
        @Body request: GetPriceCalculationsRequest
    ): Response<List<PriceCalculation>>

    @POST("api/paymentMethod/v1/item/{itemId}")
    suspend fun getItemPaymentMethods(
        @Path("itemId", encoded = true) itemId: String,
        @Body data: PaymentMethodsRequest
    ): PaymentMethodsReponse

    @POST("api/payment/v3/{paymentId}")
    suspend fun getPayment(
        @Path("paymentId", encoded = true) paymentId: String
    ): PaymentResponse

    @POST("api/user/v1/resendWelcomeEmail")
    suspend fun resendWelcomeEmail(
        @Body resendWelcomeEmailRequest: ResendWelcomeEmailRequest
    ): ResponseBody

    /**
     * The token is inserted into the path unencoded, so it must already be URL-safe when passed
     * in.
     */
    @POST("api/user/v1/confirmEmail/{token}")
    suspend fun confirmEmail(
        @Path("token", encoded = true) token: String
    ): Response<ResponseBody>

    /**
     * Both GDPR calls take the userId in the path and a request body, and they return the raw
     * ResponseBody.
     */
    @POST("api/gdpr/v1/{userId}/deleteUser")
    suspend fun deleteUser(
        @Path("userId", encoded = true) userId: String,
        @Body data: DeleteUserRequest
    ): ResponseBody

    @POST("api/gdpr/v1/{userId}/exportUserData")
    suspend fun exportUserData(
        @Path("userId", encoded = true) userId: String,
        @Body data: ExportUserRequest
    ): ResponseBody

    /**
     * Like rateOrder, this returns Response<ResponseBody>, so a failed save shows up as a status
     * code rather than an exception.
     */
    @POST("api/app/v1/savePushToken")
    suspend fun savePushToken(
        @Body pushToken: PushToken
    ): Response<ResponseBody>

    @POST("api/tracking/v1/anonymousEvents")
    suspend fun sendAnonymousTrackingEvents(
        @Body request: ConsentScreenEventRequest
    ): ResponseBody

    @POST("api/tracking/v1/events")
    suspend fun sendTrackingEvents(
        @Body request: TrackingEventsRequest
    ): ResponseBody

    @POST("api/voucher/v3/")
    suspend fun listVouchers(
        @Body request: VoucherListRequest
    ): VoucherList

    /**
     * Not a suspend function: it returns c_2, the alias for io.reactivex.Single, so the Retrofit
     * instance needs an RxJava 2 call adapter. No request is sent until the Single is subscribed,
     * and a non-2xx status arrives as an error signal instead of a value.
     */
    @POST("api/voucher/v3/add")
    fun addVoucher(
        @Body request: AddVoucherRequest
    ): c_2<AddVoucherResponse>

    @POST("api/voucher/v3/{voucherId}")
    suspend fun getVoucherDetails(
        @Path("voucherId", encoded = true) voucherId: String,
        @Body request: VoucherDetailRequest
    ): VoucherDetails

    @POST("api/voucher/v3/{voucherId}/storeFilterList")
    suspend fun getVoucherStoreFilters(
        @Path("voucherId", encoded = true) voucherId: String,
        @Body request: VoucherFilterRequest
    ): VoucherFilterResponse

    @POST("api/hiddenstore/v2/remove")
    suspend fun removeHiddenStore(
        @Body request: RemoveHiddenStoreRequest
    ): RemoveHiddenStoreResponse

    /**
     * Same Single-based shape as addVoucher, so it follows the same subscription and error rules.
     */
    @POST("api/hiddenstore/v2/unlock")
    fun unlockHiddenStore(
        @Body request: UnlockHiddenStoreRequest
    ): c_2<UnlockHiddenStoreResponse>

    @POST("api/support/v2/consumer/")
    suspend fun submitConsumerSupport(
        @Body request: ConsumerSupportRequest
    ): ConsumerSupportResponse

    @POST("api/support/v2/consumer/refund/choice")
    suspend fun submitRefundChoice(
        @Body request: ConsumerRefundChoiceRequest
    ): ResponseBody

    @POST("api/support/v1/business/")
    suspend fun submitBusinessSupport(
        @Body request: BusinessSupportRequest
    ): ResponseBody

    /**
     * Declares no body parameter, so Retrofit sends the POST with an empty body.
     */
    @POST("api/map/v1/listAllBusinessLocationPicker")
    suspend fun listBusinessLocations(
    ): StoreLocationListResult

    /**
     * refreshTokenCall and refreshToken post the same RefreshToken to the same path. This variant
     * returns a Single wrapping Response, so code that cannot suspend can still run it, and an
     * HTTP error status is emitted as a success that carries the Response, not as an error.
     */
    @POST("api/auth/v3/token/refresh")
    fun refreshTokenCall(
        @Body refreshToken: RefreshToken
    ): c_2<Response<RefreshTokenResult>>

    /**
     * Suspend counterpart of refreshTokenCall. Because of the Response wrapper, a rejected refresh
     * returns normally with a non-successful code and a null body.
     */
    @POST("api/auth/v3/token/refresh")
    suspend fun refreshToken(
        @Body refreshToken: RefreshToken
    ): Response<RefreshTokenResult>

    /**
     * The absolute URL replaces the base URL for this call alone, so the environment list comes
     * from a fixed host whatever environment the Retrofit instance points at.
     */
    @GET("https://meta.foodapp.example/env/v1/list.json")
    suspend fun getEnvironmentList(): EnvironmentListResult

    /**
     * reverseLookupLocation and searchLocations also return Singles, so a location lookup starts
     * only on subscription and its threading is set by the subscriber's schedulers.
     */
    @POST("api/location/v1/lookup")
    fun reverseLookupLocation(
        @Body location: GeoLocation
    ): c_2<ReverseLookupResponse>

    @POST("api/location/v1/search")
    fun searchLocations(
        @Body locationRequest: LocationRequest,
    ): c_2<SearchLocationResponse>

}
