/*
 * Groups unrelated static helpers with a q0_2 singleton: parsing a JSON response whose CardinalJWT
 * is decoded into l9.d_2 and q9.c_2 objects, a suspending delay, a per-ViewModel coroutine scope,
 * a feature-name lookup, an executor factory, NaN-checked rounding and rethrowing of fatal errors.
 * The helpers take all input as arguments and share no state, so they can be called in any order.
 */
package app.payment2;

import android.net.Uri;

import androidx.lifecycle.CloseableCoroutineScope;
import androidx.lifecycle.ViewModel;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nd.v9_2;

import org.json.JSONException;
import org.json.JSONObject;

import rl.a0_2;
import rl.d0_2;
import rl.f1_2;
import rl.g0_2;
import rl.i1;
import rl.k0_2;

import app.measurement.q0_2;
import app.measurement.r0_2;
import app.measurement.t0_2;

public class GooglePayAvailabilityCallback implements q0_2 {
    public static final q0_2 instance = new GooglePayAvailabilityCallback();
    public static AppComponent component = null;

    /**
     * Fills l9.d_2 in layers: the top-level ErrorNumber and Message always, then, only when
     * ErrorNumber is 0, the decoded JWT's ConsumerSessionId and its nested Payload. Missing keys
     * fall back to 0 or an empty string, while malformed JSON at any layer throws JSONException.
     */
    public static l9.d_2 parseCardinalResponse(String jsonString) throws JSONException {
        String payloadJson;
        l9.d_2 cardinalResponse = new l9.d_2();
        JSONObject jsonObject = new JSONObject(jsonString);

        cardinalResponse.b = jsonObject.optInt("ErrorNumber", 0);
        cardinalResponse.c = jsonObject.optString("Message", "");

        if (cardinalResponse.b == 0) {
            String cardinalJwt = jsonObject.optString("CardinalJWT", "");
            if (cardinalJwt == null) {
                return cardinalResponse;
            }
            // Decode the JWT payload
            String jwtPayload  = i.h_2.a(cardinalJwt);
            // When decoding yields null, the result carries only the error number and message,
            // with no init data in field a.
            if (jwtPayload == null) {
                return cardinalResponse;
            }
            jsonObject = new JSONObject(jwtPayload);

            jsonObject.optString("iss", "");
            jsonObject.optString("iat", "");
            jsonObject.optString("exp", "");
            jsonObject.optString("jti", "");

            cardinalResponse.d = jsonObject.optString("ConsumerSessionId", "");
            jsonObject.optString("ReferenceId", "");

            jsonObject.optString("aud", "");
            jsonObject.optString("jti", "");

            jsonObject.optString("jti", "");
            payloadJson = jsonObject.optString("Payload", "");

            q9.c_2 cardinalInitData = new q9.c_2();

            // An empty or absent Payload is reported inside the init data as error 10214 rather
            // than thrown, and the outer error number stays 0.
            if (!payloadJson.equals("")) {

                jsonObject = new JSONObject(payloadJson);
                String deviceFingerprintingUrl = jsonObject.optString("DeviceFingerprintingURL", "");

                na.l_2 config = new na.l_2();

                if (!deviceFingerprintingUrl.equals("")) {

                    Uri uri = Uri.parse(deviceFingerprintingUrl);
                    String scheme = uri.getScheme();
                    String authority = uri.getAuthority();
                    String path = uri.getPath();
                    Objects.requireNonNull(path);

                    String url = scheme + "://" + authority + "/" + path.split("/")[1];

                    String orgUnitId2 = uri.getQueryParameter("orgUnitId");
                    if (orgUnitId2 != null) {
                        config.a_4 = orgUnitId2;
                    }

                    String referenceId2 = uri.getQueryParameter("referenceId");
                    if (referenceId2 != null) {
                        config.b = referenceId2;
                    }


                    String threatmetrix = uri.getQueryParameter("threatmetrix");
                    if (threatmetrix != null) {
                        // Boolean.valueOf is true only for "true" in any letter case, so any other
                        // text sets false; tmEventType is read only when this flag is true, and is
                        // ignored if empty.
                        boolean flag = Boolean.valueOf(threatmetrix).booleanValue();
                        config.c = flag;
                        if (flag) {
                            String tm = uri.getQueryParameter("tmEventType");
                            if (tm != null && !tm.isEmpty()) {
                                config.d = tm;
                            }
                        }
                    }
                    String geolocation = uri.getQueryParameter("geolocation");
                    if (geolocation != null) {
                        boolean geo = Boolean.valueOf(geolocation).booleanValue();
                        config.e = geo;
                    }

                    config.f = url;
                }

                cardinalInitData.a = config;
                cardinalInitData.d = deviceFingerprintingUrl;

                jsonObject.optBoolean("EnabledCCA", false);
                jsonObject.optBoolean("EnabledDiscover", false);
                jsonObject.optBoolean("EnabledPaypal", false);

                // These come from the inner Payload and are kept on the init data, separate from
                // the outer response's own error fields.
                cardinalInitData.b = jsonObject.optInt("ErrorNumber", 0);
                cardinalInitData.c = jsonObject.optString("ErrorDescription", "");
            } else {
                cardinalInitData.b = 10214;
                cardinalInitData.c = "Cardinal Init Response Error. Missing field :" + "Payload";
            }
            cardinalResponse.a = cardinalInitData;
        }

        return cardinalResponse;
    }

    @Override
    public Object v() {
        final r0_2<Long> configFlag = t0_2.b;
        return v9_2.b.v().z();
    }

    // Resumes after the given time on the context's delay support, or the default one
    public static final Object delay(long timeMillis, al.d_2 continuation) {
        // Non-positive times finish at once with xk.q_2.a and never suspend.
        if (timeMillis <= 0L) {
            return xk.q_2.a;
        } else {
            rl.j_2 cancellableContinuation = new rl.j_2<>(jl.b_2.k(continuation), 1);
            cancellableContinuation.u();
            // At Long.MAX_VALUE no timed resume is scheduled at all.
            if (timeMillis < Long.MAX_VALUE) {
                al.g_2.a element = cancellableContinuation.e.get(al.e_2.a.a);
                g0_2 delay;
                // A g0_2 element in the continuation's context does the scheduling; any other
                // element, or none, falls back to d0_2.a.
                if (element instanceof g0_2) {
                    delay = (g0_2)element;
                } else {
                    delay = null;
                }

                (delay == null ? d0_2.a : delay).r(timeMillis, cancellableContinuation);
            }

            Object result = cancellableContinuation.t();
            // COROUTINE_SUSPENDED is passed up so the caller suspends too; any other result means
            // the wait already ended, reported as xk.q_2.a.
            if (result == bl.a.COROUTINE_SUSPENDED) {
                return result;
            } else {
                return xk.q_2.a;
            }
        }
    }

    /**
     * Returns one scope per ViewModel, stored under a fixed tag key; a new one combines a fresh
     * job with the main dispatcher.
     */
    public static final a0_2 getViewModelScope(ViewModel viewModel) {
        a0_2 scope = (a0_2)viewModel.getTag("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY");
        if (scope != null) {
            return scope;
        } else {
            rl.r_2 job = aj.b_2.h(null, 1);
            k0_2 dispatchers = k0_2.a;
            i1 mainDispatcher = wl.j_2.a.Q();
            al.g_2 context = al.g_2.a.a_2.d((f1_2) job, mainDispatcher);
            // setTagIfAbsent returns the value already stored if another caller got there first,
            // so concurrent first calls still share one scope.
            scope = (a0_2)viewModel.setTagIfAbsent("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY", new CloseableCoroutineScope(context));
            return scope;
        }
    }

    /**
     * Throws for a name that no a2.d_2 value carries, so callers can tell an unknown feature from
     * an unsupported one, which returns false.
     */
    public static boolean hasFeature(String featureName) {
        // Collect every known feature
        Set<a2.d_2> availableFeatures = new HashSet<>();
        for (a2.d_2 feature : a2.d_2.values()) {
            availableFeatures.add(feature);
        }

        // Features whose name matches the requested one
        Set<a2.a> expectedFeatures = new HashSet<>();
        for (a2.a feature : availableFeatures) {
            if (feature.b().equals(featureName)) {
                expectedFeatures.add(feature);
            }
        }

        if (expectedFeatures.isEmpty()) {
            throw new RuntimeException("Unknown feature " + featureName);
        }

        // Supported if any matching feature is
        for (a2.a feature : expectedFeatures) {
            if (feature.a()) {
                return true;
            }
        }

        return false;
    }

    public static ExecutorService newNetworkExecutor() {
        // The single thread runs submitted network tasks one at a time, in submission order; the
        // thread-name string is passed to ad.a.
        return Executors.newSingleThreadExecutor(new ad.a("Firebase-Messaging-Network-Io"));
    }

    public static final int roundDoubleToInt(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        } else {
            // Clamps before rounding, since Math.round on a double returns a long: 3e9 gives
            // Integer.MAX_VALUE, -3e9 gives Integer.MIN_VALUE, 2.5 gives 3 and -2.5 gives -2
            // because halves round up.
            return value > (double)Integer.MAX_VALUE ? Integer.MAX_VALUE : (value < (double)Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(value));
        }
    }

    public static final int roundFloatToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        } else {
            // No clamp is needed here, as Math.round on a float already saturates at the int
            // bounds, so 1e10f gives Integer.MAX_VALUE.
            return Math.round(value);
        }
    }

    /**
     * Rethrows VirtualMachineError, ThreadDeath and LinkageError with their own types and returns
     * normally for every other throwable, leaving the rest to the caller; the three are separate
     * Error subclasses, so the check order does not change the outcome.
     */
    public static void rethrowFatal(Throwable t) {
        if (!(t instanceof VirtualMachineError)) {
            if (!(t instanceof ThreadDeath)) {
                if (!(t instanceof LinkageError)) {
                    return;
                } else {
                    throw (LinkageError) t;
                }
            } else {
                throw (ThreadDeath) t;
            }
        } else {
            throw (VirtualMachineError) t;
        }
    }

    /**
     * Returns true for any argument, including null or an empty array, without reading it.
     */
    public static boolean isSupported(String[] abis) {
        return true;
    }
}
