/*
 * Runs the checkout payment for one order and reports each outcome to the UI as a CheckoutState on
 * statusLiveData. startPayment or sendAdditionalAuthPayload starts paymentJob, which calls the
 * repository and then checkPaymentStatus to poll the payment with a growing delay for up to 15
 * minutes. If the payment succeeds, pollOrderStatus waits for the order, and postPaymentCompleted
 * either sends the order id on messageEvents or posts OrderCreatedState. For a card that already
 * has biometrics, it first makes a new key store key pair, encrypts the secret with it and saves
 * it. startPayment must set orderId, selectedPaymentMethods and paymentInitTime before polling,
 * because checkPaymentStatus reads them to save resume data. checkPaymentStatus keeps looping only
 * while paymentJob is active.
 */
package app.checkout.payment

import android.app.Application
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.callbacks.StorageHelper
import app.checkout.PaymentRepository
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import app.events.LiveEvent
import app.session.PrefsHelper
import mapping.PaymentMethodMapper
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.KeyStoreCipher
import appdata.BioData
import com.adyen.checkout.components.model.payments.response.Action
import com.adyen.checkout.components.model.payments.response.AwaitAction
import com.adyen.checkout.components.model.payments.response.QrCodeAction
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.order.OrderInfo
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.ThreeDSecureObject
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.braintreepayments.api.BraintreeClient
import com.app.tgtg.model.remote.payment.response.BiometricsResponse
import java.net.UnknownHostException
import java.security.KeyPairGenerator
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * Handles the checkout payment flow: starting payments, polling payment and order status
 * and enabling biometrics for stored payment methods.
 */
class PaymentViewModel(application: Application,
                       val returnUrl: String,
                       private val isDonation: Boolean,
                       val itemId: String,
                       private val extraData: String?)

    : AndroidViewModel(application = application) {

    /**
     * Set true by the unknown-host retry loops while they run; the third-party status loop
     * rewrites it after every pass.
     */
    @JvmField var isPolling = false
    /**
     * checkPaymentStatus loops only while this job is active; startPayment and
     * sendAdditionalAuthPayload assign it, and their unknown-host paths replace it with the retry
     * job.
     */
    @JvmField var paymentJob: Job? = null
    /**
     * Assigned only by getPaymentStatusDuringThirdParty, to the loop it launches.
     */
    @JvmField var statusJob: Job? = null
    /**
     * Set only when startPayment's first poll ends without success; it runs checkPaymentStatus
     * again for the same payment.
     */
    private var backgroundJob:Job?=null
    /**
     * Filled by getBioData after a successful payment that asked to store the card; while null,
     * postPaymentCompleted goes straight to OrderCreatedState.
     */
    var biometricsResponse: BiometricsResponse? = null
    /**
     * Copied from the authorization payload on each startPayment call.
     */
    @JvmField var storePaymentCard =  false
    /**
     * Set from payForOrder's first response; isPurchaseComplete returns false until it is set.
     */
    @JvmField var paymentId: String? = null
    /**
     * Together with selectedPaymentMethods and orderId, set by startPayment before polling;
     * checkPaymentStatus saves resume data only when all three are set and this time is positive.
     */
    private var paymentInitTime:Long = 0L
    private var selectedPaymentMethods: PaymentMethods? = null
    var orderId: String?=null
    /**
     * Created on first use; only its cipher is used here, by enableBiometricsForPaymentMethod.
     */
    val cryptoHelper: KeyStoreCipher by lazy { KeyStoreCipher() }
    val apiService:PaymentRepository by lazy {PaymentRepository()}
    /**
     * Each state posted here is also seen by observers of statusEvents, which returns this same
     * object typed as read-only LiveData.
     */
    val statusLiveData: MutableLiveData<CheckoutState> by lazy { MutableLiveData() }
    val statusEvents: LiveData<CheckoutState> by lazy { statusLiveData }
    /**
     * Carries an order id when postPaymentCompleted finds a saved method identifier that is in
     * neither the stored cards nor the cards with biometrics.
     */
    val messageEvents: LiveEvent<String> by lazy { LiveEvent() }
    val localDatabase = LocalDatabase.getInstance(application.applicationContext)
    /**
     * 15 minutes, or 900000 ms; each of the three polling loops measures this from its own start.
     */
    val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(15)
    /**
     * Cleared while an additional-authorization request is in flight, so a second
     * sendAdditionalAuthPayload call during that time does nothing; reset on the response or on an
     * error.
     */
    var canSendAuthPayload: Boolean = true
    /** The method the sheet pays with, set when the sheet starts its flow. */
    @JvmField var paymentMethods: PaymentMethods? = null
    /** Braintree's client for the token the sheet was opened with (Braintree countries only). */
    @JvmField var braintreeClient: BraintreeClient? = extraData?.takeIf { it.isNotEmpty() }?.let { BraintreeClient(application, it) }

    /**
     * The case DialogShowListener's switch takes for each payment type, by ordinal (0: no case):
     * 1 a card (Adyen's new card form, Braintree's card form or saved card), 2 a new Bancontact
     * card, 3 Google Pay, 4 MB WAY, 10 iDEAL. A voucher is its own provider and takes no case.
     */
    object WhenMappings {
        /**
         * The array is sized to the enum, so each type not set below maps to 0; a lookup is by
         * ordinal, e.g. the entry at PaymentType.MBWAY.ordinal holds 4.
         */
        @JvmField val `$EnumSwitchMapping$0` = IntArray(PaymentType.entries.size).also {
            it[PaymentType.CREDITCARD.ordinal] = 1
            it[PaymentType.BCMCCARD.ordinal] = 2
            it[PaymentType.GOOGLEPAY.ordinal] = 3
            it[PaymentType.MBWAY.ordinal] = 4
            it[PaymentType.IDEAL.ordinal] = 10
        }
    }

    /**
     * Polls the payment status while the payment job is active.
     * Returns true once the payment is authorized, captured or paid.
     */
    @Throws(Exception::class)
    suspend fun checkPaymentStatus(paymentId: String): Boolean {
        // Starts at 0, so the first status request goes out at once. After each non-final response
        // or failed request it grows by 750 ms while it is at most 3000: 750, 1500, 2250, 3000,
        // then 3750 ms, where it stays.
        var delayApiCall: Long = 0
        val timeStart = System.currentTimeMillis()
        // If paymentJob is cancelled or finishes, the loop stops and the method falls through to
        // return false.
        while (paymentJob != null && paymentJob?.isActive == true) {
            delay(delayApiCall)
            try {
                val paymentResponse = apiService.getPaymentStatus(paymentId)

                // This is a pending extra step from the provider. Only Adyen payloads are acted
                // on; for any other provider, the status is asked again after the current delay,
                // which does not grow.
                if (paymentResponse.state == OrderState.ADDITIONAL_AUTHORIZATION_REQUIRED && paymentResponse.payload != null) {
                    AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.DEBUG_PAY_ADDITIONAL_AUTH_REQUIRED, "Order_Id", orderId.orEmpty())
                    if(paymentResponse.paymentProvider == "ADYEN"){
                        // Resume data is stored with hasBeenRedirected true before the step goes
                        // to the UI; this needs startPayment's order id, method and a positive
                        // start time.
                        if(!orderId.isNullOrEmpty() && selectedPaymentMethods!=null && paymentInitTime > 0){
                            if (paymentResponse.paymentId != null) {
                                saveResumePaymentData(
                                    paymentInitTime,
                                    selectedPaymentMethods!!,
                                    orderId!!,
                                    paymentResponse.paymentId!!,
                                    itemId,
                                    true
                                )
                            }
                        }
                        // A payload that doesn't parse as an action is skipped, and the status is
                        // requested again after the current delay.
                        val action: Action = try {
                            Action.SERIALIZER.deserialize(JSONObject(paymentResponse.payload)) as Action
                        } catch (e: Exception) {
                            continue
                        }

                        // Once the action is known, polling ends even if handling it fails.
                        try {
                            // The action type picks the state the UI gets. A type not listed posts
                            // nothing, yet polling still ends with false. For the 3DS types, the
                            // raw payload is passed on unparsed, with the payment id and provider.
                            when (action.type) {
                                "qrCode" -> statusLiveData.value = QrCodeActionState(QrCodeAction.SERIALIZER.deserialize(JSONObject(paymentResponse.payload)) as QrCodeAction)
                                "redirect" -> statusLiveData.value = RedirectActionState(Action.SERIALIZER.deserialize(JSONObject(paymentResponse.payload)) as Action)
                                "await" -> statusLiveData.value = AwaitActionState(AwaitAction.SERIALIZER.deserialize(JSONObject(paymentResponse.payload)) as AwaitAction)
                                "threeDS2Challenge", "threeDS2Fingerprint", "threeDS2" -> statusLiveData.value = ThreeDSecureState(ThreeDSecureObject(paymentResponse.paymentId, paymentResponse.payload, paymentResponse.paymentProvider))
                            }
                        } catch (e: Exception) {
                        }
                        return false
                    } else if (paymentResponse.paymentProvider == "BRAINTREE") {
                        // Braintree needs no handling here.
                    }
                    continue
                }

                // Compared by equality, so the class's WhenMappings name stays free for the
                // payment-type table below.
                when (paymentResponse.state as Any?) {
                    // These are final states and return at once. The paid-like states return true
                    // so the caller can go on to the order; the others post a state and return
                    // false. Any other state falls through to the timeout check.
                    OrderState.REAUTHORIZATION_REQUIRED -> {statusLiveData.value = ReauthorizationRequiredState; return false}
                    OrderState.AUTHORIZED, OrderState.CAPTURED, OrderState.PAID -> return true
                    // A missing failure reason is posted as empty text.
                    OrderState.FAILED, OrderState.ABORTED -> {statusLiveData.value = TextState(paymentResponse.failureReason ?: ""); return false}
                    OrderState.USER_ABORTED -> {statusLiveData.value = ClosedState; return false}
                    else -> {}
                }

                // Holds the time elapsed since polling began; once it passes timeoutMillis, the UI
                // returns to IdleState and polling ends.
                val timeRemaining = System.currentTimeMillis() - timeStart
                if (timeRemaining > timeoutMillis) {
                    statusLiveData.value = IdleState
                    return false
                } else {
                    if (delayApiCall <= 3000) {
                        delayApiCall = delayApiCall.plus(750)
                    }
                }
            } catch (ex: Exception) {
                // Try again on the next iteration, within the same timeout and delay growth.
                if (System.currentTimeMillis() - timeStart > timeoutMillis) {
                    statusLiveData.value = IdleState
                    return false
                }
                if (delayApiCall <= 3000) {
                    delayApiCall = delayApiCall.plus(750)
                }
            }
        }
        // Reached only when paymentJob is missing or no longer active.
        return false
    }

    /**
     * This will get the final order status
     */
    @Throws(Exception::class)
    suspend fun pollOrderStatus(orderId: String?): Boolean {
        // Becomes true only when the order reaches PAID or REDEEMED. A timeout or CANCELLED posts
        // IdleState and returns false; a failed request returns false without posting a state.
        var status: Boolean = false
        // The wait comes after each request, so the first request goes out at once. The wait then
        // grows by 1 s while it is at most 5 s: 1, 2, 3, 4, 5, then 6 s, where it stays.
        var delayApiCall: Long = 0

        // A null or empty id posts an error and skips polling; after this check, orderId is
        // smart-cast to non-null.
        if(orderId.isNullOrEmpty()){
            statusLiveData.value = ErrorState(Exception("OrderId is empty"))
            return false
        }
        val timeStart = System.currentTimeMillis()
        while (true) {
            try {
                val orderResponse = apiService.getOrderStatus(orderId)

                if (orderResponse.state == OrderInfo.OrderInfoState.PAID || orderResponse.state == OrderInfo.OrderInfoState.REDEEMED) {
                    status = true
                    break
                }

                if ((System.currentTimeMillis() - timeStart > timeoutMillis)||orderResponse.state == OrderInfo.OrderInfoState.CANCELLED) {
                    statusLiveData.value = IdleState
                    break
                } else {
                    if (delayApiCall <= 5000) {
                        delayApiCall = delayApiCall.plus(1000)
                    }
                }
            } catch (ex: Exception) {
                // Any failed request ends this loop with false, unlike the payment loops, which
                // retry.
                Log.d("PaymentViewModel", "pollOrderStatus: "+ex.message)
                break
            }
            delay(delayApiCall)
        }

        return status
    }

    /**
     * When order is created, we can save the stored card and set the biometrics if needed.
     */
    fun postPaymentCompleted(orderId: String) {
        // True when the payment returned a saved method identifier found in neither stored-card
        // list; a null biometricsResponse makes the test false.
        val storeBiometrics = biometricsResponse?.savedPaymentMethodIdentifier != null
                && !AppSettings2.getStoredCards().contains(biometricsResponse!!.savedPaymentMethodIdentifier)
                && !AppSettings2.getCardsWithBio().contains(biometricsResponse!!.savedPaymentMethodIdentifier)
        if (storeBiometrics) {
            // In this case no OrderCreatedState is posted here; the order id goes out on
            // messageEvents instead.
            messageEvents.setValue(orderId)
        } else {
            // Both branches post the same OrderCreatedState. A card already in the biometrics list
            // first gets a new key pair and encrypted secret.
            val status = if (biometricsResponse?.savedPaymentMethodIdentifier != null && AppSettings2.getCardsWithBio().contains(biometricsResponse!!.savedPaymentMethodIdentifier)) {
                enableBiometricsForPaymentMethod()
                CheckoutState.OrderCreatedState(orderId)
            } else {
                CheckoutState.OrderCreatedState(orderId)
            }
            statusLiveData.value = status
        }
    }

    fun enableBiometricsForPaymentMethod() {
        // With no response there is no identifier or secret, so an error is posted and nothing is
        // stored.
        if (biometricsResponse == null)
            statusLiveData.value = ErrorState(Exception("BioData is null"))
        else {
            /*
                In order to add a stored card with biometrics, we do the following steps:
                    - generate the Key Pair in the Android Keystore.
                    - encrypt the biometrics secret by using the public key.
                    - store the encrypted value (Base64) and the id.
                    - update the AppPreferences
             */
            val id = biometricsResponse!!.savedPaymentMethodIdentifier!!
            // The user id prefixes the preference keys written below.
            val userId = UserDataManager.getUser().userId
            val alias: String = id
            val keyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_RSA,
                "AndroidKeyStore"
            )
            // An RSA key for encryption and decryption with PKCS#1 padding. Randomized encryption
            // is required, so the same secret encrypts to different bytes each time.
            val parameterSpec = KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setRandomizedEncryptionRequired(true)
                .build()
            keyPairGenerator.initialize(parameterSpec)
            val keyPair = keyPairGenerator.generateKeyPair()
            // The key pair and the sealed secret come first, so a key or secret that fails leaves
            // no card marked in the lists below.
            val key = biometricsResponse!!.biometricsSecret!!
            // The cipher is set to encrypt with the new public key; the private key stays in the
            // Android key store under the alias.
            cryptoHelper.cipher.init(Cipher.ENCRYPT_MODE, keyPair.public)

            // Encrypt the biometrics secret with the public key.
            val valueBytes = key.toByteArray(Charsets.UTF_8)
            val encryptedBytes = cryptoHelper.cipher.doFinal(valueBytes)
            // The encrypted bytes are kept as Base64 text, which is what BioData stores below.
            val encoded = Base64.encodeToString(
                encryptedBytes,
                Base64.DEFAULT
            )

            run {
                // Appends the id to the comma-joined list from getStoredCardsWithBio. For example,
                // a stored list of a and b with id c is written as "a,b,c". There is no check for
                // an id already listed.
                val oldList = AppSettings2.getStoredCardsWithBio()
                var value = id
                if (oldList.size != 0) {
                    value = oldList
                        .joinToString(separator = ",")
                        .plus(",$value")
                }
                val currentCardWithBioKey = "${userId}_storeCurrentCardWithBio"
                AppSettings2.settings
                    .edit()
                    .putString(currentCardWithBioKey, value)
                    .apply()
            }

            /*
                If the card is not stored with biometrics yet, add it to the cards with biometrics.
             */
            run {
                // Unlike the block above, this one stops when the id is already listed, so the
                // list gains each id only once.
                val cardsWithBio = AppSettings2.getCardsWithBio()
                val id = biometricsResponse!!.savedPaymentMethodIdentifier!!
                if (cardsWithBio.contains(id)) {
                    return@run
                }
                var newCard = id
                val oldList = AppSettings2.getCardsWithBio()
                if (oldList.size != 0) {
                    newCard = oldList.joinToString(separator = ",").plus(",$id")
                }
                val preferences = AppSettings2.getPreferences()
                // The new comma-joined list is written through StorageHelper under the user id
                // with the given suffix.
                StorageHelper.putPreference(
                    userId,
                    "_storeCardWithBio",
                    preferences.edit(),
                    newCard
                )
            }

            // Save the encrypted secret into the local database.
            viewModelScope.launch {
                // Launched on the view model's scope, so the insert may finish after this method
                // returns and stops if the view model is cleared first.
                val bioData = BioData(
                    biometricsResponse!!.savedPaymentMethodIdentifier!!,
                    encoded
                )
                localDatabase.bioDataSource().insertOne(bioData)
            }

        }
    }

    /**
     * Monitor the external payment status.
     */
    fun getPaymentStatusDuringThirdParty(paymentId: String, orderId: String) {
        // An empty payment id or order id posts an error and starts no loop.
        if(orderId.isEmpty() || paymentId.isEmpty()){
            statusLiveData.value = ErrorState(Exception("OrderId is empty"))
        }else{
            val timeStart = System.currentTimeMillis()
            // Each pass waits a fixed 3 s before asking, so the first request goes out 3 s after
            // this call.
            statusJob = viewModelScope.launch {
                var finished = false
                while (!finished) {
                    delay(3000)
                    try {
                        val paymentResponse = apiService.getPaymentStatus(paymentId)

                        // Failed, aborted and user-aborted states end the loop at once with their
                        // own UI state, without a timeout check.
                        if (paymentResponse.state == OrderState.FAILED || paymentResponse.state == OrderState.ABORTED) {
                            statusLiveData.value = TextState(paymentResponse.failureReason ?: "")
                            finished = true
                        } else if (paymentResponse.state == OrderState.USER_ABORTED) {
                            statusLiveData.value = ClosedState
                            finished = true
                        } else {
                            // AUTHORIZED, CAPTURED and PAID count as paid; any other state only
                            // leads to the timeout check.
                            val paid = when {
                                paymentResponse.state === OrderState.AUTHORIZED -> true
                                paymentResponse.state === OrderState.CAPTURED -> true
                                paymentResponse.state === OrderState.PAID -> true
                                else -> false
                            }

                            if (paid) {
                                finished = true
                                // Once the payment is paid, the loop ends whatever the order poll
                                // returns. OrderCreatedState is posted only if the order reaches
                                // PAID or REDEEMED; otherwise pollOrderStatus has posted IdleState
                                // or nothing.
                                if (pollOrderStatus(orderId)) {
                                    statusLiveData.value = CheckoutState.OrderCreatedState(orderId)
                                }
                            } else if ((System.currentTimeMillis() - timeStart > timeoutMillis)) {
                                statusLiveData.value = IdleState
                                finished = true
                            }
                        }
                    } catch (ex: Exception) {
                        // Try again on the next iteration unless finished or timed out.
                        if (System.currentTimeMillis() - timeStart > timeoutMillis) {
                            statusLiveData.value = IdleState
                            finished = true
                        }
                    } finally {
                        // Runs after every pass, so isPolling is true while another pass will
                        // follow and false once the loop has ended.
                        isPolling = !finished
                    }
                }
            }
        }
    }

    /**
     * Asks the server once and blocks the calling thread until it answers. REDEEMED counts as
     * complete here too, and any failure returns false.
     */
    fun isPurchaseComplete(): Boolean {
        if(paymentId==null){
            return false
        }

        return runBlocking {
            try {
                val paymentResponse = apiService.getPaymentStatus(paymentId!!)
                (paymentResponse.state == OrderState.CAPTURED)
                        || (paymentResponse.state == OrderState.PAID)
                        || (paymentResponse.state == OrderState.REDEEMED)
                        || (paymentResponse.state == OrderState.AUTHORIZED)
            } catch (e: Exception) {
                return@runBlocking false
            }
        }
    }

    /**
     * Maps the method to its stored form and posts it as the current state.
     */
    fun selectPaymentMethod(type: PaymentMethods) {
        val paymentMethod = PaymentMethodMapper.toStoredPaymentMethod(type)
        statusLiveData.value = StoredPaymentMethodState2(paymentMethod)
    }
    
    /**
     * Writes eight values under keys prefixed with the current user id: the start time and the
     * method JSON directly, the rest through StorageHelper and PrefsHelper with the given
     * suffixes. isDonation and returnUrl come from the constructor, not the arguments, and each
     * write opens its own editor.
     */
    fun saveResumePaymentData(paymentInitTime: Long, selectedPaymentMethod :PaymentMethods, orderId: String, paymentId: String, itemId: String, hasBeenRedirected: Boolean){
        val userId = UserDataManager.getUser().userId
        AppSettings2.settings.edit().putLong(userId+"_resumePaymentDataInitTime", paymentInitTime).apply()
        StorageHelper.putPreference(userId, "_resumePaymentDataOrderId", AppSettings2.settings.edit(), orderId)
        StorageHelper.putPreference(userId, "_resumePaymentDataPaymentId", AppSettings2.settings.edit(), paymentId)
        AppSettings2.settings.edit().putString(userId+"_resumePaymentDataSelectedPaymentMethod", selectedPaymentMethod.toJson()).apply()
        PrefsHelper.putBoolean(userId, "_resumePaymentDataIsDonation", AppSettings2.settings.edit(), isDonation)
        StorageHelper.putPreference(userId, "_resumePaymentDataReturnUrl", AppSettings2.settings.edit(), returnUrl)
        StorageHelper.putPreference(userId, "_resumePaymentDataItemId", AppSettings2.settings.edit(), itemId)
        PrefsHelper.putBoolean(userId, "_resumePaymentDatahasBeenRedirected", AppSettings2.settings.edit(), hasBeenRedirected)
    }

    /**
     * Sends the extra authorization data, then runs the same chain as startPayment: poll the
     * payment, fetch bio data if a card is being stored, poll the order and finish.
     */
    fun sendAdditionalAuthPayload(paymentId: String, paymentProvider: String, payload: AuthorizationPayload) {
        if(canSendAuthPayload) {
            // The new job becomes paymentJob, which checkPaymentStatus needs active to keep
            // polling.
            paymentJob = viewModelScope.launch {
                try {
                    canSendAuthPayload = false
                    val paymentResponse = apiService.sendAdditionalAuthPayload(paymentId, paymentProvider, payload)
                    canSendAuthPayload=true
                    // A response without a payment id throws here and ends in the catch below as
                    // an error state.
                    if (checkPaymentStatus(paymentResponse.paymentId!!)) {
                        // Bio data is fetched before the order poll, so postPaymentCompleted can
                        // see the saved identifier.
                        if (payload.storePaymentCard) {
                            biometricsResponse = apiService.getBioData(paymentResponse.paymentId!!)
                            if (pollOrderStatus(paymentResponse.orderId))
                                postPaymentCompleted(paymentResponse.orderId!!)
                        } else {
                            if (pollOrderStatus(paymentResponse.orderId))
                                postPaymentCompleted(paymentResponse.orderId!!)
                        }
                    }
                    // Tracked once the chain returns, whether or not the payment succeeded.
                    AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.DEBUG_PAY_ADDITIONAL_DATA_SENT_SUCCESS, "Order_Id", orderId.orEmpty())
                } catch (e: Exception) {
                    // Reset before branching, so the retry path below or a later call can send
                    // again.
                    canSendAuthPayload=true
                    when (e) {
                        is UnknownHostException -> {
                            // On an unknown host the whole send is retried every 3 s until a
                            // request gets through; the new job replaces paymentJob,
                            // which keeps checkPaymentStatus polling.
                            paymentJob = viewModelScope.launch {
                                // Any exception in a pass, including one from the status or order
                                // polls, waits 3 s and sends again. A pass without an exception
                                // leaves the loop whatever the payment outcome.
                                while (true) {
                                    isPolling = true
                                    try {
                                        val paymentResponse = apiService.sendAdditionalAuthPayload(paymentId, paymentProvider, payload)
                                        if (checkPaymentStatus(paymentResponse.paymentId!!)) {
                                            if (payload.storePaymentCard) {
                                                biometricsResponse = apiService.getBioData(paymentResponse.paymentId!!)
                                                if (pollOrderStatus(paymentResponse.orderId))
                                                    postPaymentCompleted(paymentResponse.orderId!!)
                                            } else {
                                                if (pollOrderStatus(paymentResponse.orderId))
                                                    postPaymentCompleted(paymentResponse.orderId!!)
                                            }
                                            isPolling = false
                                            break
                                        }
                                        break
                                    } catch (ex: Exception) {
                                        delay(3000)
                                        continue
                                    }
                                }

                            }
                        }
                        else -> {
                            statusLiveData.value = ErrorState(e)
                            AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.DEBUG_PAY_ADDITIONAL_DATA_SENT_FAILURE, "Order_Id", orderId.orEmpty())
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing for an empty order id.
     */
    fun startPayment(authorizationPayload: AuthorizationPayload, method: PaymentMethods, orderId: String, paymentInitTime: Long, isDefaultPaymentMethod: Boolean = false) {
        if(orderId.isNotEmpty()) {
            // Some tracking values may be null, when the method has no type or provider.
            val trackingParams = mapOf(
                    "Payment_Method" to method.paymentType?.name,
                    "Order_Id" to orderId,
                    "Payment_Provider" to method.paymentProvider,
                    "Saved_Payment_Method" to authorizationPayload.storePaymentCard,
                    "Is_Default_Payment_Method" to isDefaultPaymentMethod)
            AnalyticsTracker.dispatchEvent(AnalyticsEvent.ACTION_PAYMENT_STARTED, trackingParams)
            // Set before the request, so checkPaymentStatus can save resume data if an extra step
            // is needed.
            storePaymentCard = authorizationPayload.storePaymentCard
            this.paymentInitTime = paymentInitTime
            this.orderId = orderId
            this.selectedPaymentMethods = method
            // Runs on the main dispatcher, so the LiveData value writes inside happen on the main
            // thread, as setValue requires.
            this.paymentJob = viewModelScope.launch(Dispatchers.Main) {
                try {
                    val paymentResponse = apiService.payForOrder(
                            orderId,
                            authorizationPayload,
                            method,
                            isDefaultPaymentMethod.toString()
                    )
                    paymentId = paymentResponse.paymentId
                    // An await action is handed to the UI as it is, and no polling starts here.
                    if (paymentResponse.action?.type == AwaitAction.ACTION_TYPE) {
                        statusLiveData.value = AwaitActionState(AwaitAction.SERIALIZER.deserialize(paymentResponse.action!!) as AwaitAction)
                    } else if (checkPaymentStatus(paymentResponse.paymentId!!)) {
                        // Resume data is saved with hasBeenRedirected false, only after the
                        // payment is accepted and when a positive start time was given.
                        if (orderId.isNotEmpty() && paymentInitTime > 0 && paymentResponse.paymentId != null)
                            saveResumePaymentData(paymentInitTime, method, orderId, paymentResponse.paymentId!!, itemId, false)
                        if (authorizationPayload.storePaymentCard) {
                            biometricsResponse = apiService.getBioData(paymentResponse.paymentId!!)
                            if (pollOrderStatus(paymentResponse.orderId))
                                postPaymentCompleted(paymentResponse.orderId!!)
                        } else {
                            if (pollOrderStatus(paymentResponse.orderId))
                                postPaymentCompleted(paymentResponse.orderId!!)
                        }
                    } else {
                        // A poll that ended without success is started again in a separate job
                        // whose result is not used; that loop keeps going only while paymentJob is
                        // active.
                        backgroundJob = viewModelScope.launch {
                            checkPaymentStatus(paymentResponse.paymentId!!)
                        }
                    }
                    AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.DEBUG_PAY_FOR_ORDER_SUCCESS, "Order_Id", orderId)
                } catch (e: Exception) {
                    when (e) {
                        is UnknownHostException -> {
                            // On an unknown host payForOrder is retried every 3 s until it
                            // succeeds; resume data is not saved on this path.
                            paymentJob = viewModelScope.launch {
                                // Resends the whole payment every 3 s while any exception occurs,
                                // including one from the polls. Unlike the first attempt, it does
                                // not store paymentId, save resume data or check for an await
                                // action.
                                while (true) {
                                    isPolling = true
                                    try {
                                        val paymentResponse = apiService.payForOrder(
                                                orderId,
                                                authorizationPayload,
                                                method,
                                                isDefaultPaymentMethod.toString()
                                        )
                                        if (checkPaymentStatus(paymentResponse.paymentId!!)) {
                                            if (authorizationPayload.storePaymentCard) {
                                                biometricsResponse = apiService.getBioData(paymentResponse.paymentId!!)
                                                if (pollOrderStatus(paymentResponse.orderId))
                                                    postPaymentCompleted(paymentResponse.orderId!!)
                                            } else {
                                                if (pollOrderStatus(paymentResponse.orderId))
                                                    postPaymentCompleted(paymentResponse.orderId!!)
                                            }
                                            isPolling = false
                                            break
                                        }
                                        isPolling = false
                                        break
                                    } catch (ex: Exception) {
                                        delay(3000)
                                        continue
                                    }
                                }

                            }
                        }
                        else -> {
                            // Any other failure, including a response with no payment id, posts
                            // the error and tracks the failure.
                            statusLiveData.value = ErrorState(e)
                            AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.DEBUG_PAY_FOR_ORDER_FAILURE, "Order_Id", orderId)
                        }
                    }
                }
            }
        }
    }

}
