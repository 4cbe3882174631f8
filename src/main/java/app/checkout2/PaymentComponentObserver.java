/*
 * Observes two streams from the payment component for a PaymentFragment: type 0 reacts to
 * component errors and any other type reacts to component state changes. A failed redirect to
 * another app is handled only while the fragment is awaiting a redirect; the fragment then stops
 * processing, cancels both payment jobs and defers a UI action by 100 ms. State changes enable the
 * pay button only while the state is valid, and rebind its click to the latest state.
 */
package app.checkout2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;

import com.adyen.checkout.components.ComponentError;
import com.adyen.checkout.components.GenericComponentState;
import com.app.tgtg.R;

import app.callbacks.DeferredUiAction;
import app.checkout.payment.PaymentViewModel;
import app.util.AppExtensions;
import kotlinx.coroutines.Job;
import app.session.NullChecks;

public final class PaymentComponentObserver implements Observer {
    public final int type;
    public final PaymentFragment fragment;

    public PaymentComponentObserver(PaymentFragment paymentFragment, int type) {
        this.type = type;
        this.fragment = paymentFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object object) {
        int type = this.type;
        View view = null;
        switch (type) {
            case 0:
                PaymentFragment paymentFragment = this.fragment;
                ComponentError componentError = (ComponentError) object;
                NullChecks.checkParameter(paymentFragment, "this$0");
                // The message must match exactly; any other error, or one arriving when no
                // redirect is awaited, is ignored.
                if (paymentFragment.awaitingRedirect && NullChecks.areEqual(componentError.getErrorMessage(), "Redirect to app failed.")) {
                    paymentFragment.setProcessing(false);
                    PaymentViewModel paymentViewModel = paymentFragment.paymentViewModel;
                    if (paymentViewModel == null) {
                        NullChecks.throwUninitialized("paymentViewModel");
                        throw null;
                    }
                    Job paymentJob = paymentViewModel.paymentJob;
                    if (paymentJob != null) {
                        paymentJob.cancel(null);
                    }
                    Job statusJob = paymentViewModel.statusJob;
                    if (statusJob != null) {
                        statusJob.cancel(null);
                    }
                    // Posting to the main looper makes the action run after the current callback
                    // has returned.
                    new Handler(Looper.getMainLooper()).postDelayed(new DeferredUiAction(paymentFragment, 2), 100L);
                    return;
                }
                return;
            default:
                PaymentFragment paymentFragment2 = this.fragment;
                GenericComponentState genericComponentState = (GenericComponentState) object;
                NullChecks.checkParameter(paymentFragment2, "this$0");
                // Skipped before the view exists or after it is destroyed. The click handler is
                // replaced on every emission, so a click always authorizes with the most recent
                // state.
                if (paymentFragment2.getView() != null) {
                    View stateRoot = paymentFragment2.getView();
                    ((Button) (stateRoot == null ? null : stateRoot.findViewById(R.id.btnPay))).setEnabled(genericComponentState.isValid());
                    View clickRoot = paymentFragment2.getView();
                    if (clickRoot != null) {
                        view = clickRoot.findViewById(R.id.btnPay);
                    }
                    NullChecks.checkExpression(view, "btnPay");
                    AppExtensions.setOnClick(view, new IdealAuthorizeAction(paymentFragment2, genericComponentState));
                    return;
                }
                return;
        }
    }
}
