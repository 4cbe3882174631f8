/*
 * Starts the payment flow the first time the payment dialog is shown. It hands the fragment's
 * selected PaymentMethods to its PaymentViewModel and posts one CheckoutState on the view model's
 * status LiveData. That state is chosen by payment provider, then provider type, then payment
 * type. The fragment's paymentStarted flag and the resumePaymentFlow argument keep a re-shown or
 * resumed dialog from starting again. Combinations that match no branch post nothing but still
 * mark the payment as started.
 */
package app.checkout2;

import android.content.DialogInterface;

import androidx.lifecycle.MutableLiveData;

import com.app.tgtg.model.remote.payment.PaymentMethods;
import com.app.tgtg.model.remote.payment.PaymentType;

import app.data.local.AppSettings2;
import kotlin.jvm.internal.Intrinsics;
import mapping.PaymentMethodMapper;
import app.checkout.payment.ActivePaymentMethodState;
import app.checkout.payment.CheckoutState;
import app.checkout.payment.DescriptionState;
import app.checkout.payment.ErrorMessageState;
import app.checkout.payment.MessageState;
import app.checkout.payment.PaymentIdState;
import app.checkout.payment.PaymentMethodSelectionState;
import app.checkout.payment.PaymentMethodsListState;
import app.checkout.payment.PaymentMethodsLoadedState;
import app.checkout.payment.PaymentMethodsState;
import app.checkout.payment.PaymentMethodsState2;
import app.checkout.payment.PaymentViewModel;
import app.checkout.payment.PendingPaymentMethodState;
import app.checkout.payment.ReasonState;
import app.checkout.payment.SelectedPaymentMethodState;
import app.checkout.payment.SelectedPaymentMethodState2;
import app.checkout.payment.StoredPaymentMethodState;
import app.checkout.payment.StoredPaymentMethodState2;
import app.checkout.payment.TextState2;

/**
 * Holds the PaymentFragment it was created for and reads that fragment's fields directly on every
 * show.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final PaymentFragment fragment;

    public DialogShowListener(PaymentFragment paymentFragment) {
        this.fragment = paymentFragment;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        PaymentFragment paymentFragment = this.fragment;
        Intrinsics.checkNotNullParameter(paymentFragment, "this$0");
        // Runs at most once per fragment: paymentStarted is set at the end of this block, and a
        // true resumePaymentFlow argument skips the block entirely. requireArguments throws
        // IllegalStateException if the fragment has no arguments bundle.
        if (!paymentFragment.paymentStarted && !paymentFragment.requireArguments().getBoolean("resumePaymentFlow", false)) {
            // Loading is shown first, even when no branch below ends up posting a state.
            paymentFragment.showLoading();
            // paymentViewModel is a late-initialised field; reaching here before it is set throws
            // instead of continuing with null.
            PaymentViewModel paymentViewModel = paymentFragment.paymentViewModel;
            if (paymentViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
                throw null;
            }
            // The fragment's selected methods must be non-null, or checkNotNull throws
            // NullPointerException. The same object is stored on the view model before any state
            // is posted.
            PaymentMethods paymentMethods = paymentFragment.paymentMethods;
            Intrinsics.checkNotNull(paymentMethods);
            paymentViewModel.paymentMethods = paymentMethods;
            // A null provider posts nothing but still marks the payment as started.
            String paymentProvider = paymentMethods.getPaymentProvider();
            if (paymentProvider != null) {
                // String switch: the hash picks a candidate provider and equals confirms it, so a
                // hash collision cannot pick the wrong branch. Unknown providers post nothing.
                int hashCode = paymentProvider.hashCode();
                if (hashCode != 62142399) {
                    if (hashCode != 1358174862) {
                        if (hashCode == 1866359668 && paymentProvider.equals("BRAINTREE")) {
                            // Saved Braintree methods are told apart by providerType; any other
                            // providerType goes to the else branch.
                            if (Intrinsics.areEqual(paymentMethods.getProviderType(), "braintreeSavedPaymentMethod")) {
                                PaymentType paymentType = paymentMethods.getPaymentType();
                                // The case number comes from PaymentViewModel's ordinal table and
                                // is -1 for a null type. For a saved Braintree method only the
                                // value 1 posts a state.
                                if ((paymentType == null ? -1 : PaymentViewModel.WhenMappings.$EnumSwitchMapping$0[paymentType.ordinal()]) == 1) {
                                    // postValue hands the state to the main thread asynchronously,
                                    // so observers see it after this listener returns.
                                    paymentViewModel.getStatusLiveData().postValue(new PaymentMethodsListState(paymentMethods));
                                }
                            } else {
                                PaymentType paymentType2 = paymentMethods.getPaymentType();
                                int i2 = paymentType2 == null ? -1 : PaymentViewModel.WhenMappings.$EnumSwitchMapping$0[paymentType2.ordinal()];
                                if (i2 == 1) {
                                    paymentViewModel.getStatusLiveData().postValue(new PaymentMethodsLoadedState(paymentMethods));
                                } else if (i2 == 6 && paymentViewModel.braintreeClient != null) {
                                    // Mapping value 6 posts only when the view model already has a
                                    // braintreeClient; without one nothing is posted.
                                    paymentViewModel.getStatusLiveData().postValue(new PaymentMethodSelectionState(paymentMethods));
                                }
                            }
                        }
                    } else if (paymentProvider.equals("VOUCHER")) {
                        // Vouchers post the selected-method state straight away, whatever their
                        // payment type.
                        paymentViewModel.getStatusLiveData().postValue(new CheckoutState.PaymentMethodSelectedState(paymentMethods));
                    }
                } else if (paymentProvider.equals("ADYEN")) {
                    // Adyen methods are split by providerType; a providerType that is neither the
                    // saved nor the plain Adyen value posts nothing.
                    if (Intrinsics.areEqual(paymentMethods.getProviderType(), "adyenSavedPaymentMethod")) {
                        if (paymentMethods.getPaymentType() == PaymentType.CREDITCARD) {
                            String cardIdentifier = paymentMethods.getCardIdentifier();
                            // A card counts as known only if its identifier is non-null and in the
                            // locally saved set. Otherwise PaymentMethodMapper converts the method
                            // into a stored payment method for the state.
                            if (cardIdentifier != null && AppSettings2.INSTANCE.getSavedCardIdentifiers().contains(cardIdentifier)) {
                                paymentViewModel.getStatusLiveData().postValue(new PaymentMethodsState(paymentMethods));
                            } else {
                                paymentViewModel.getStatusLiveData().postValue(new StoredPaymentMethodState2(PaymentMethodMapper.toStoredPaymentMethod(paymentMethods)));
                            }
                        } else if (paymentMethods.getPaymentType() == PaymentType.BCMCCARD) {
                            // BCMC cards post PaymentMethodsState2; saved Adyen methods of any
                            // type other than these two post nothing.
                            paymentViewModel.getStatusLiveData().postValue(new PaymentMethodsState2(paymentMethods));
                        }
                    } else if (Intrinsics.areEqual(paymentMethods.getProviderType(), "adyenPaymentMethod")) {
                        PaymentType paymentType3 = paymentMethods.getPaymentType();
                        // Values 1 to 4 and 10 wrap the mapped payment method. Values 5 to 9 and
                        // 11 wrap the raw adyenPayload, which must be non-null or checkNotNull
                        // throws. The value -1 and any value outside these post nothing.
                        switch (paymentType3 == null ? -1 : PaymentViewModel.WhenMappings.$EnumSwitchMapping$0[paymentType3.ordinal()]) {
                            case 1:
                                paymentViewModel.getStatusLiveData().postValue(new ActivePaymentMethodState(PaymentMethodMapper.toPaymentMethod(paymentMethods)));
                                break;
                            case 2:
                                paymentViewModel.getStatusLiveData().postValue(new SelectedPaymentMethodState2(PaymentMethodMapper.toPaymentMethod(paymentMethods)));
                                break;
                            case 3:
                                paymentViewModel.getStatusLiveData().postValue(new SelectedPaymentMethodState(PaymentMethodMapper.toPaymentMethod(paymentMethods)));
                                break;
                            case 4:
                                paymentViewModel.getStatusLiveData().postValue(new StoredPaymentMethodState(PaymentMethodMapper.toPaymentMethod(paymentMethods)));
                                break;
                            case 5:
                                MutableLiveData<CheckoutState> statusLiveData = paymentViewModel.getStatusLiveData();
                                String adyenPayload = paymentMethods.getAdyenPayload();
                                Intrinsics.checkNotNull(adyenPayload);
                                statusLiveData.postValue(new MessageState(adyenPayload));
                                break;
                            case 6:
                                MutableLiveData<CheckoutState> statusLiveData2 = paymentViewModel.getStatusLiveData();
                                String adyenPayload2 = paymentMethods.getAdyenPayload();
                                Intrinsics.checkNotNull(adyenPayload2);
                                statusLiveData2.postValue(new PaymentIdState(adyenPayload2));
                                break;
                            case 7:
                                MutableLiveData<CheckoutState> statusLiveData3 = paymentViewModel.getStatusLiveData();
                                String adyenPayload3 = paymentMethods.getAdyenPayload();
                                Intrinsics.checkNotNull(adyenPayload3);
                                statusLiveData3.postValue(new ErrorMessageState(adyenPayload3));
                                break;
                            case 8:
                                MutableLiveData<CheckoutState> statusLiveData4 = paymentViewModel.getStatusLiveData();
                                String adyenPayload4 = paymentMethods.getAdyenPayload();
                                Intrinsics.checkNotNull(adyenPayload4);
                                statusLiveData4.postValue(new DescriptionState(adyenPayload4));
                                break;
                            case 9:
                                MutableLiveData<CheckoutState> statusLiveData5 = paymentViewModel.getStatusLiveData();
                                String adyenPayload5 = paymentMethods.getAdyenPayload();
                                Intrinsics.checkNotNull(adyenPayload5);
                                statusLiveData5.postValue(new ReasonState(adyenPayload5));
                                break;
                            case 10:
                                paymentViewModel.getStatusLiveData().postValue(new PendingPaymentMethodState(PaymentMethodMapper.toPaymentMethod(paymentMethods)));
                                break;
                            case 11:
                                MutableLiveData<CheckoutState> statusLiveData6 = paymentViewModel.getStatusLiveData();
                                String adyenPayload6 = paymentMethods.getAdyenPayload();
                                Intrinsics.checkNotNull(adyenPayload6);
                                statusLiveData6.postValue(new TextState2(adyenPayload6));
                                break;
                        }
                    }
                }
            }
            // Set even when no branch matched, so showing the dialog again never repeats this
            // setup.
            paymentFragment.paymentStarted = true;
        }
    }
}
