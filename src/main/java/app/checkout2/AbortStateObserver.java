/*
 * Reacts to two LiveData streams of the embedded checkout fragment, and the id given at
 * construction picks which one. Id 0 takes a Boolean and, when it is true, shows a non-touchable
 * confirm popup with a generic error, anchored on the fragment's view. Any other id takes an
 * AbortState and dismisses the fragment's loader. Only when the fragment's cancelRequested flag is
 * set does it show the dialog that matches the state and then clear the flag.
 */
package app.checkout2;

import android.view.View;

import androidx.lifecycle.Observer;
import app.rating.ConfirmPopupBuilder;
import app.rating.LoadingPopup;
import com.app.tgtg.R;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.app.tgtg.model.remote.order.AbortState;
import kotlin.jvm.internal.Intrinsics;

public final class AbortStateObserver implements Observer
{
    /**
     * Selects the branch in onChanged: 0 is the error-flag stream and every other value is the
     * abort-state stream.
     */
    public final int id;
    public final EmbeddedCheckoutFragment fragment;

    public AbortStateObserver(EmbeddedCheckoutFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }
    
    @Override
    public final void onChanged(Object o) {
        switch (this.id) {
            case 0: {
                final EmbeddedCheckoutFragment fragment = this.fragment;
                final Boolean showError = (Boolean)o;
                final EmbeddedCheckoutFragment.Companion factory = EmbeddedCheckoutFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(showError, "it");
                // A null value fails the not-null check above, and false shows nothing.
                if (showError) {
                    final ConfirmPopupBuilder popupBuilder = new ConfirmPopupBuilder(fragment.requireActivity());
                    popupBuilder.setMessage(R.string.generic_err_undefined_error);
                    popupBuilder.setPositiveText(android.R.string.ok);
                    popupBuilder.touchable = false;
                    popupBuilder.setAutoDismiss(true);
                    final View view = fragment.requireView();
                    Intrinsics.checkNotNullExpressionValue(view, "requireView()");
                    popupBuilder.setAnchor(view);
                    // Confirming the popup hands control back to the fragment through
                    // ErrorConfirmListener.
                    popupBuilder.setPositiveAction(new ErrorConfirmListener(fragment));
                    popupBuilder.show();
                }
                break;
            }
            default: {
                final EmbeddedCheckoutFragment fragment = this.fragment;
                final AbortState state = (AbortState)o;
                final EmbeddedCheckoutFragment.Companion factory = EmbeddedCheckoutFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                final LoadingPopup loader = fragment.loader;
                if (loader != null) {
                    loader.dismissLoading();
                }
                // Only report the outcome of a cancellation the user asked for
                if (fragment.cancelRequested) {
                    // Turns the state into a 1-based position: null gives -1, the first constant
                    // gives 1, the second gives 2 and the third gives 3. Any other value shows no
                    // dialog but still clears the flag.
                    int i;
                    if (state == null) {
                        i = -1;
                    } else {
                        i = state.ordinal() + 1;
                    }
                    if (i != 1) {
                        if (i != 2) {
                            if (i == 3) {
                                fragment.showErrorDialog(R.string.cancel_order_error_deadline_exceeded);
                            }
                        } else {
                            fragment.showErrorDialog(R.string.cancel_order_error_already_cancelled);
                        }
                    } else {
                        fragment.showCanceledDialog(R.string.order_has_been_canceled_popup_title,
                                R.string.order_has_been_canceled_popup_description);
                    }
                    // Cleared after each reported outcome, so a later state emitted without a new
                    // cancel request shows no dialog.
                    fragment.cancelRequested = false;
                }
                break;
            }
        }
    }
}
