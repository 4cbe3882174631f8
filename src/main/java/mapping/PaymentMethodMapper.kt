/*
 * Turns a backend payment method into the Adyen checkout types by parsing its payload with each
 * type's serializer.
 */
package mapping

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.paymentmethods.StoredPaymentMethod
import com.app.tgtg.model.remote.payment.PaymentMethods
import org.json.JSONObject

/** Reads the provider's own form of a payment method from the JSON payload the backend sends with it. */
object PaymentMethodMapper {
    /**
     * A null payload is parsed as an empty object, and a malformed one makes JSONObject throw
     * JSONException.
     */
    @JvmStatic
    fun toPaymentMethod(method: PaymentMethods): PaymentMethod =
        PaymentMethod.SERIALIZER.deserialize(JSONObject(method.adyenPayload ?: "{}"))

    @JvmStatic
    fun toStoredPaymentMethod(method: PaymentMethods): StoredPaymentMethod =
        StoredPaymentMethod.SERIALIZER.deserialize(JSONObject(method.adyenPayload ?: "{}"))
}
