// Stand-in for Cardinal Commerce's mobile SDK (cardinalmobilesdk is not on Maven Central): the members
// that Braintree's CardinalClient and ThreeDSecureActivity call. Device-data collection and the issuer's
// challenge screen are a device's and a bank's, not rebuilt: a session is set up from the merchant's JWT
// and a challenge is answered with a JWT that carries the transaction and its payload back to the gateway.
package com.cardinalcommerce.cardinalmobilesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalChallengeObserver;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService;

import org.json.JSONException;
import org.json.JSONObject;

public class Cardinal {
    private static Cardinal instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private CardinalConfigurationParameters parameters;
    private String consumerSessionId;

    public static synchronized Cardinal getInstance() {
        if (instance == null) instance = new Cardinal();
        return instance;
    }

    public void configure(Context context, CardinalConfigurationParameters parameters) {
        this.parameters = parameters;
    }

    /** The session id is the ReferenceId claim of the merchant's JWT; a JWT without one fails the setup. */
    public void init(String jwt, CardinalInitService service) {
        if (parameters == null) throw new IllegalStateException("Cardinal is not configured");
        String referenceId = null;
        try {
            referenceId = claims(jwt).optString("ReferenceId", null);
        } catch (JSONException | IllegalArgumentException e) {
            // not a JWT: the setup fails below
        }
        consumerSessionId = referenceId;
        String id = referenceId;
        main.post(() -> {
            if (id != null) service.onSetupCompleted(id);
            else service.onValidated(new ValidateResponse(CardinalActionCode.ERROR, "Invalid JWT"), null);
        });
    }

    /** Answers the issuer's challenge for the transaction with a JWT that hands its payload back. */
    public void cca_continue(String transactionId, String payload, CardinalChallengeObserver observer) {
        if (consumerSessionId == null) throw new IllegalStateException("Cardinal session not set up");
        String jwt = null;
        ValidateResponse response;
        if (transactionId == null || payload == null) {
            response = new ValidateResponse(CardinalActionCode.ERROR, "Missing transaction");
        } else {
            try {
                JSONObject result = new JSONObject()
                        .put("ActionCode", CardinalActionCode.SUCCESS.name())
                        .put("Payment", new JSONObject().put("ProcessorTransactionId", transactionId)
                                .put("ExtendedData", new JSONObject().put("PAResStatus", "Y").put("Pares", payload)));
                jwt = encode(new JSONObject().put("alg", "none")) + "."
                        + encode(new JSONObject().put("ConsumerSessionId", consumerSessionId).put("Payload", result)) + ".";
                response = new ValidateResponse(CardinalActionCode.SUCCESS, "");
            } catch (JSONException e) {
                response = new ValidateResponse(CardinalActionCode.ERROR, e.getMessage());
            }
        }
        ValidateResponse answer = response;
        String serverJwt = jwt;
        main.post(() -> observer.receiver.onValidated(observer.activity, answer, serverJwt));
    }

    public void cleanup() {
        consumerSessionId = null;
    }

    private static JSONObject claims(String jwt) throws JSONException {
        String[] parts = jwt.split("\\.");
        return new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)));
    }

    private static String encode(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
