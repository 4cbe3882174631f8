/*
 * Multiplexes many unrelated callbacks through one class, with the integer type fixed at
 * construction choosing the branch inside accept, onTextChanged and onSuccess; onResult and then
 * ignore the type. The accept branches handle request errors, apply window insets to views, hand a
 * location search result to a consumer, and store a reverse-geocoded location name. onTextChanged
 * relays edits to a private lambda of BcmcView or CardView, and onResult turns a Braintree 3-D
 * Secure result into a payment start. onSuccess forwards the result or resumes an app update, and
 * then deletes stored crash report files once their session is enqueued.
 */
package app.callbacks;

import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.text.Editable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import bo.app.l1_2;
import bo.app.t1_2;

import app.checkout2.PaymentFragment;

import app.session.NullChecks;
import app.observers.PrivateLambdas;

import com.adyen.checkout.bcmc.BcmcView;
import com.adyen.checkout.card.CardView;
import com.adyen.checkout.components.ui.view.AdyenTextInputEditText;
import com.app.tgtg.R;
import com.app.tgtg.activities.SplashActivity;
import com.app.tgtg.activities.access.SignUpOptionsActivity;
import com.app.tgtg.model.remote.mapService.response.ReverseLookupResponse;
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse;
import com.app.tgtg.model.remote.order.AuthorizationPayload;
import com.app.tgtg.model.remote.payment.PaymentMethods;
import com.app.tgtg.model.remote.payment.PaymentType;
import com.braintreepayments.api.PaymentMethodNonce;
import com.braintreepayments.api.ThreeDSecureResult;


import databinding.SignUpOptionsBinding;

import app.checkout2.ResultConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import app.checkout.payment.ErrorState;
import app.checkout.payment.PaymentViewModel;

import reportfiles.ReportFileStore;
import reportfiles.SessionFileFilter;

import reporting.PollOrderContinuation;
import reporting.SessionReport;

import retrofit2.HttpException;

import androidx.core.util.Consumer;


import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.ui.BaseActivity;

import com.braintreepayments.api.ThreeDSecureResultCallback;

import app.data.local.AppSettings2;
import userdata.CurrentLocationStore;
import app.data.local.UserDataManager;

import app.util.DimensionUtils;
import app.util.SessionLogout;

public final class IdealObserver implements OnSuccessListener, AdyenTextInputEditText.Listener, Consumer, ThreeDSecureResultCallback, Continuation {
    public final int type;
    public final Object object;

    public IdealObserver(Object object, int type) {
        this.type = type;
        this.object = object;
    }

    @Override
    public void accept(Object param) {
        Throwable throwable;
        BaseActivity.Insets insets;
        SearchLocationResponse it;
        ReverseLookupResponse response;
        Context $context;
        // Java matches case labels regardless of their position, so the default block here runs
        // only for types other than 4, 6, 8 and 9, and every branch ends in break so none falls
        // into the next.
        switch (type){
            default:
                $context = (Context) object;
                throwable = (Throwable) param;
                NullChecks.checkParameterNotNull($context, "$context");
                // Without a network connection only the offline toast is shown and the error is
                // not logged; with one, an HTTP 401 ends the session through SessionLogout instead
                // of showing any toast.
                if (DimensionUtils.isNetworkAvailable($context)) {
                    boolean isHttpError = throwable instanceof HttpException;
                    if (isHttpError && ((HttpException) throwable).code() == 401) {
                        SessionLogout.logoutAndRedirect($context);
                        break;
                    } else {
                        // Any error other than a 401, HTTP or not, shows the busy-servers toast
                        // and is logged through DimensionUtils.logError.
                        Toast.makeText($context, R.string.generic_error_servers_are_busy, Toast.LENGTH_SHORT).show();
                        if (!isHttpError) {
                            NullChecks.checkExpressionNotNull(throwable, "throwable");
                            DimensionUtils.logError(throwable);
                            break;
                        } else {
                            DimensionUtils.logError(throwable);
                            break;
                        }

                    }
                } else {
                    Toast.makeText($context, R.string.generic_error_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_SHORT).show();
                    break;
                }
            case 4:
                SignUpOptionsActivity signUpOptionsActivity = (SignUpOptionsActivity) object;
                insets = (BaseActivity.Insets) param;
                int classInit = SignUpOptionsActivity.CLASS_INIT;
                NullChecks.checkParameterNotNull(signUpOptionsActivity, "this$0");
                // The title receives the top inset and the email button the navigation bar inset;
                // binding must already be initialized when insets arrive, or execution stops with
                // an exception.
                SignUpOptionsBinding binding = signUpOptionsActivity.binding;
                if (binding == null) {
                    NullChecks.throwUninitialized("binding");
                    throw null;
                }
                AppCompatTextView appCompatTextView = binding.tvTitle;
                NullChecks.checkExpressionNotNull(appCompatTextView, "binding.tvTitle");
                DimensionUtils.applyTopInset(appCompatTextView, insets.topInset);
                SignUpOptionsBinding binding2 = signUpOptionsActivity.binding;
                if (binding2 == null) {
                    NullChecks.throwUninitialized("binding");
                    throw null;
                }
                AppCompatButton appCompatButton = binding2.btnEmail;
                NullChecks.checkExpressionNotNull(appCompatButton, "binding.btnEmail");
                DimensionUtils.applyBottomInset(appCompatButton, insets.navigationBarInset);
                break;
            case 6:
                ResultConsumer $listConsumer = (ResultConsumer) object;
                it = (SearchLocationResponse) param;
                NullChecks.checkParameterNotNull($listConsumer, "$listConsumer");
                $listConsumer.accept(it);
                break;
            case 8:
                ViewGroup this$0_3 = (RecyclerView) object;
                insets = (BaseActivity.Insets) param;
                // Only the bottom padding changes, becoming 32 dp in pixels plus the bottom inset,
                // so a 48 px inset where 32 dp converts to 96 px gives 144 px; the other three
                // sides keep their current padding.
                this$0_3.setPadding(this$0_3.getPaddingLeft(), this$0_3.getPaddingTop(), this$0_3.getPaddingRight(), DimensionUtils.dpToPx(32) + insets.bottomInset);
                break;
            case 9:
                CurrentLocationStore this$0_4 = (CurrentLocationStore) object;
                response = (ReverseLookupResponse) param;
                CurrentLocationStore.Companion locationCompanion = CurrentLocationStore.Companion;
                NullChecks.checkParameterNotNull(this$0_4, "this$0");
                // The first component of the response is cached on the store and then persisted
                // under a key built from the current user's id and the "_yourlocation" suffix, so
                // each user keeps a separate saved location.
                String location = this$0_4.locationName = response.component1();
                UserDataManager.Companion companion = UserDataManager.companion;
                String userId = UserDataManager.INSTANCE.getUser().getUserId();
                SharedPreferences userSettings = AppSettings2.userSettings;
                // The user settings must be initialized before this runs; if they are not, the
                // name is already cached in memory but the persistent write aborts with an
                // exception.
                if (userSettings == null) {
                    NullChecks.throwUninitialized("usersettings");
                    throw null;
                }
                StorageHelper.putPreference(userId, "_yourlocation", userSettings.edit(), location);
                break;
        }
    }

    @Override
    public void onTextChanged(Editable editable) {
        switch (type){
            case 1:
                // Type 1 relays the edit to a private BcmcView lambda through PrivateLambdas.call,
                // and every other type targets a private CardView lambda.
                PrivateLambdas.call(BcmcView.class, "lambda$initCardNumberInput$0", (BcmcView) object, editable);
                break;
            default:
                PrivateLambdas.call(CardView.class, "initCardNumberInput$lambda-8", (CardView) object, editable);
        }
    }

    @Override
    public void onResult(ThreeDSecureResult threeDSecureResult, Exception e3) {
        PaymentType paymentType;
        ThreeDSecureResult result = threeDSecureResult;
        PaymentFragment this$0 = (PaymentFragment) object;
        int classInit = PaymentFragment.CLASS_INIT;
        NullChecks.checkParameterNotNull(this$0, "this$0");
        // An error takes precedence: it is published as an ErrorState on the status LiveData and
        // no payment starts.
        if (e3 != null) {
            this$0.paymentViewModel.getStatusLiveData().setValue(new ErrorState(e3));
            return;
        }
        // If the result, its tokenized card or the nonce string is null, the callback returns
        // without starting a payment or reporting an error.
        if (result != null) {
            PaymentMethodNonce nonce = result.getTokenizedCard();
            if (nonce != null) {
                String nonceValue = nonce.getString();
                if (nonceValue != null) {
                    PaymentMethods paymentMethods = this$0.getCheckoutViewModel().selectedPaymentMethod;
                    String name;
                    // The selected payment method's type name goes into the payload, or null when
                    // no method or no type is selected.
                    if (paymentMethods != null && (paymentType = paymentMethods.getPaymentType()) != null) {
                        name = paymentType.name();
                    } else {
                        name = null;
                    }
                    AuthorizationPayload payload = new AuthorizationPayload(null, null, false, name, "braintreeAuthorizationPayload", null, null, null, nonceValue, null, null);
                    PaymentViewModel paymentViewModel2 = this$0.paymentViewModel;
                    if (paymentViewModel2 != null) {
                        PaymentMethods paymentMethods2 = this$0.getCheckoutViewModel().selectedPaymentMethod;
                        NullChecks.checkNotNull(paymentMethods2);
                        // Starts the payment with the nonce payload, the selected method, the
                        // checkout order id and paymentInitTime; the selected method must be
                        // non-null here or the null check throws.
                        paymentViewModel2.startPayment(payload, paymentMethods2, this$0.getCheckoutViewModel().getOrderIdOrEmpty(), this$0.paymentInitTime, false);
                        return;
                    }
                    NullChecks.throwUninitialized("paymentViewModel");
                    throw null;
                }
            }
        }
    }

    @Override
    public void onSuccess(Object aVoid) {
        switch (type) {
            case 0:
                l1_2.a((t1_2) object, (Void) aVoid);
                break;
            default:
                SplashActivity this$0_2 = (SplashActivity) object;
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) aVoid;
                NullChecks.checkParameterNotNull(this$0_2, "this$0");
                // Only availability code 3 resumes the update flow with request code 1268, and
                // other codes do nothing. A SendIntentException is printed rather than propagated.
                if (appUpdateInfo.updateAvailability() == 3) {
                    try {
                        AppUpdateManager updateManager = this$0_2.updateManager;
                        if (updateManager == null) {
                            NullChecks.throwUninitialized("updateManager");
                            throw null;
                        }
                        updateManager.startUpdateFlowForResult(appUpdateInfo, 1, this$0_2, 1268);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public Object then(Task task) {
        PollOrderContinuation pollOrderContinuation = (PollOrderContinuation) object;
        Objects.requireNonNull(pollOrderContinuation);
        // Returns a boxed Boolean: true once the session's files have been deleted, and false when
        // enqueueing failed, in which case the failure is only logged as a warning and nothing is
        // deleted.
        boolean successful = task.isSuccessful();
        boolean handled = false;
        if (successful) {
            SessionReport report = (SessionReport) task.getResult();
            String message = new StringBuilder("Crashlytics report successfully enqueued to DataTransport: ")
                    .append(report.getSessionId()).toString();
            // The debug message is written under the FirebaseCrashlytics tag only when DEBUG level
            // (3) is loggable for that tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null);
            }
            ReportFileStore fileStore = pollOrderContinuation.fileStore;
            String sessionId = report.getSessionId();
            Objects.requireNonNull(fileStore);
            SessionFileFilter filter = new SessionFileFilter(sessionId);
            // removes the stored files that belong to the enqueued session
            for (File file : (ArrayList<File>) (ArrayList) ReportFileStore.combine(ReportFileStore.listFiles(fileStore.reportsDir, filter),
                    ReportFileStore.listFiles(fileStore.extraReportsDir, filter), ReportFileStore.listFiles(fileStore.otherReportsDir, filter))) {
                // The result of delete is ignored, so a file that cannot be removed stays behind
                // without changing the return value.
                file.delete();
            }
            handled = true;
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
        }
        return handled;
    }
}
