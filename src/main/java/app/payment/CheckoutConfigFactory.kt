/*
 * Creates one payment component configuration per payment method. Every build call reads the
 * environment and client key afresh, so a changed setting or remote-config value takes effect on
 * the next configuration built. All configurations share the same activity, client key and
 * environment. Only Google Pay also takes an amount, and only the Bcmc configuration turns off the
 * store-payment field.
 */
package app.payment

import android.app.Activity
import androidx.fragment.app.Fragment
import app.data.local.AppSettings2
import app.gateway.RemoteConfig
import com.adyen.checkout.bcmc.BcmcConfiguration
import com.adyen.checkout.card.CardConfiguration
import com.adyen.checkout.components.model.payments.Amount
import com.adyen.checkout.core.api.Environment
import com.adyen.checkout.googlepay.GooglePayConfiguration
import com.adyen.checkout.ideal.IdealConfiguration
import com.adyen.checkout.mbway.MBWayConfiguration
import com.adyen.checkout.redirect.RedirectConfiguration
import java.net.URL

/**
 * Builds the payment provider's component settings for a checkout screen. The client key and
 * whether the provider's live environment is used come from remote config; the "adyenEnvironmentUrl"
 * setting points the components at another environment.
 */
class CheckoutConfigFactory(private val activity: Activity, private val fragment: Fragment) {

    /**
     * Resolved on every read. A stored "adyenEnvironmentUrl" wins; otherwise the
     * "Adyen_Live_Environment" flag picks EUROPE, and TEST when the flag is off. A malformed
     * stored URL makes URL() throw MalformedURLException.
     */
    private val environment: Environment
        get() = AppSettings2.appsettings.getString("adyenEnvironmentUrl", null)?.let { Environment(URL(it)) }
            ?: if (RemoteConfig.isFeatureEnabled("Adyen_Live_Environment")) Environment.EUROPE else Environment.TEST

    /**
     * Read from remote config on every access; the value is not cached.
     */
    private val clientKey: String
        get() = RemoteConfig.getString("Adyen_Client_Key")

    /**
     * The amount is set on this configuration alone; the other builders take none.
     */
    fun buildGooglePayConfiguration(amount: Amount): GooglePayConfiguration =
        GooglePayConfiguration.Builder(activity, clientKey)
            .setEnvironment(environment)
            .setAmount(amount)
            .build()

    fun buildCardConfiguration(): CardConfiguration =
        CardConfiguration.Builder(activity, clientKey).setEnvironment(environment).build()

    fun buildMbWayConfiguration(): MBWayConfiguration =
        MBWayConfiguration.Builder(activity, clientKey).setEnvironment(environment).build()

    /**
     * Hides the store-payment field, so this form never offers to save the card.
     */
    fun buildBcmcConfiguration(): BcmcConfiguration =
        BcmcConfiguration.Builder(activity, clientKey).setEnvironment(environment).setShowStorePaymentField(false).build()

    fun buildIdealConfiguration(): IdealConfiguration =
        IdealConfiguration.Builder(activity, clientKey).setEnvironment(environment).build()

    fun buildRedirectConfiguration(): RedirectConfiguration =
        RedirectConfiguration.Builder(activity, clientKey).setEnvironment(environment).build()
}
