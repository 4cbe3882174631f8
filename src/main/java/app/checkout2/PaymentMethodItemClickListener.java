/*
 * Handles a tap on a row of the embedded checkout's payment method list. The tapped item is looked
 * up by position in the list given at construction, set as the view model's payment method and
 * reported to analytics. The event carries the method's type, the order id, the provider and
 * whether it is a saved Adyen method. If the selected quantity is above what the view model
 * allows, a toast names the maximum and buying is re-enabled. Otherwise the list is disabled, the
 * loader is shown and the payment fragment opens for that method.
 */
package app.checkout2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsTracker;
import com.app.tgtg.R;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.app.tgtg.model.remote.payment.PaymentMethods;
import com.app.tgtg.model.remote.payment.PaymentType;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import java.util.Arrays;
import java.util.List;

public final class PaymentMethodItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Must match the list's rows in order, because clicks index it by position.
     */
    public final List newList;
    public final EmbeddedCheckoutFragment fragment;

    public PaymentMethodItemClickListener(List list, EmbeddedCheckoutFragment embeddedCheckoutFragment) {
        this.newList = list;
        this.fragment = embeddedCheckoutFragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        List list = this.newList;
        EmbeddedCheckoutFragment embeddedCheckoutFragment = this.fragment;
        EmbeddedCheckoutFragment.Companion factory = EmbeddedCheckoutFragment.Companion;
        Intrinsics.checkNotNullParameter(list, "$newList");
        Intrinsics.checkNotNullParameter(embeddedCheckoutFragment, "this$0");
        PaymentMethods paymentMethods = (PaymentMethods) list.get(i);
        // The method is stored and tracked before the quantity check, so it stays selected even
        // when the quantity is rejected.
        embeddedCheckoutFragment.getViewModel().setPaymentMethod(paymentMethods);
        String s = embeddedCheckoutFragment.getViewModel().getOrderIdOrEmpty();

        AnalyticsTracker analyticsTracker = AnalyticsTracker.INSTANCE;
        AnalyticsEvent analyticsEvent = AnalyticsEvent.ACTION_PAYMENT_METHOD_SELECTED_FROM_LIST;
        PaymentType paymentType = paymentMethods.getPaymentType();
        Pair pair = new Pair("Payment_Method", paymentType == null ? null : paymentType.name());
        Pair pair2 = new Pair("Order_Id", s);
        Pair pair3 = new Pair("Payment_Provider", paymentMethods.getPaymentProvider());
        String providerType = paymentMethods.getProviderType();
        Boolean savedPaymentMethod = null;
        if(providerType != null) {
            // Stays null when the method has no provider type, and is true only for this exact
            // saved-method string.
            savedPaymentMethod = providerType.equals("adyenSavedPaymentMethod");
        }
        analyticsTracker.dispatchEvent(analyticsEvent, MapsKt.mapOf(new Pair[]{pair, pair2, pair3, new Pair("Saved_Payment_Method", savedPaymentMethod)}));
        // For example, with 4 selected and a maximum of 3, the toast names 3 and no payment screen
        // opens, while 3 selected passes the check.
        if(embeddedCheckoutFragment.getSelectedQuantity() > embeddedCheckoutFragment.getViewModel().maxQuantity()) {
            Context context = embeddedCheckoutFragment.requireContext();
            String string = embeddedCheckoutFragment.getResources().getString(R.string.checkout_view_toast_voucher_not_applicable_for_quantity);
            Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.st\u2026_applicable_for_quantity)");
            String message = String.format(string, Arrays.copyOf(new Object[]{String.valueOf(embeddedCheckoutFragment.getViewModel().maxQuantity())}, 1));
            Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(format, *args)");
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            // Buying is re-enabled only on this rejected path; the accepted path leaves that
            // control as it is.
            embeddedCheckoutFragment.setBuyEnabled(true);
            return;
        }
        else {
            View rootView = embeddedCheckoutFragment.getView();
            View optionList;
            if(rootView == null) {
                optionList = null;
            }
            else {
                optionList = rootView.findViewById(R.id.optionList);
            }

            ((ListView)optionList).setEnabled(false);
            embeddedCheckoutFragment.showLoading();
            embeddedCheckoutFragment.openPaymentFragment(paymentMethods);
            return;
        }
    }
}
