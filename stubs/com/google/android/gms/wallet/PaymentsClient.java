// Stand-in for Google Pay's client (play-services-wallet is not served). The device's wallet holds a card
// of each network a request allows; a payment's token is made from the request (gateway, merchant,
// amount and network), and the stand-in backend decides the payment.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsClient {
    // CommonStatusCodes.DEVELOPER_ERROR
    private static final int DEVELOPER_ERROR = 10;

    public final Wallet.WalletOptions options;

    PaymentsClient(Wallet.WalletOptions options) {
        this.options = options;
    }

    /** Ready when the request allows cards of some network and some way to authenticate them. */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        try {
            // Decided from the request alone; the real client also asks Google Play services
            // whether this device and user can pay.
            return Tasks.forResult(cardMethod(new JSONObject(request.json)) != null);
        } catch (JSONException e) {
            return Tasks.forException(new ApiException(new Status(DEVELOPER_ERROR, e.getMessage())));
        }
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        try {
            JSONObject json = new JSONObject(request.json);
            JSONObject card = cardMethod(json);
            if (card == null) throw new JSONException("No allowed card payment method");
            // Always the first allowed network, where the real sheet lets the shopper choose a
            // card.
            String network = card.getJSONObject("parameters").getJSONArray("allowedCardNetworks").getString(0);
            JSONObject gateway = card.getJSONObject("tokenizationSpecification").getJSONObject("parameters");
            JSONObject transaction = json.getJSONObject("transactionInfo");
            // The real token is the gateway's own payload; this one just echoes the request's
            // fields with a random message id.
            JSONObject token = new JSONObject()
                    .put("gateway", gateway.getString("gateway"))
                    .put("gatewayMerchantId", gateway.getString("gatewayMerchantId"))
                    .put("totalPrice", transaction.getString("totalPrice"))
                    .put("currencyCode", transaction.getString("currencyCode"))
                    .put("cardNetwork", network)
                    .put("messageId", UUID.randomUUID().toString());
            JSONObject data = new JSONObject()
                    .put("apiVersion", json.optInt("apiVersion", 2))
                    .put("apiVersionMinor", json.optInt("apiVersionMinor", 0))
                    .put("paymentMethodData", new JSONObject()
                            .put("type", "CARD")
                            .put("description", network)
                            .put("info", new JSONObject().put("cardNetwork", network))
                            .put("tokenizationData", new JSONObject().put("type", "PAYMENT_GATEWAY").put("token", token.toString())));
            return Tasks.forResult(new PaymentData(data.toString()));
        } catch (JSONException e) {
            return Tasks.forException(new ApiException(new Status(DEVELOPER_ERROR, e.getMessage())));
        }
    }

    private static JSONObject cardMethod(JSONObject request) throws JSONException {
        JSONArray methods = request.getJSONArray("allowedPaymentMethods");
        for (int i = 0; i < methods.length(); i++) {
            JSONObject method = methods.getJSONObject(i);
            JSONObject parameters = method.optJSONObject("parameters");
            if ("CARD".equals(method.optString("type")) && parameters != null
                    && parameters.optJSONArray("allowedCardNetworks") != null && parameters.getJSONArray("allowedCardNetworks").length() > 0
                    && parameters.optJSONArray("allowedAuthMethods") != null && parameters.getJSONArray("allowedAuthMethods").length() > 0) {
                return method;
            }
        }
        return null;
    }
}
