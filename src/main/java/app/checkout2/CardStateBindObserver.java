/*
 * Observes an Adyen card component's state for the payment fragment. While the fragment still has
 * a view, it enables the pay button only when the state is valid. It also rebinds the button's
 * click to a NewCardAuthorizeAction that carries the latest state and the component.
 */
package app.checkout2;

import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;
import app.util.AppExtensions;
import com.adyen.checkout.card.CardComponent;
import com.adyen.checkout.card.CardComponentState;
import com.app.tgtg.R;
import kotlin.jvm.internal.Intrinsics;

public final class CardStateBindObserver implements Observer {
    public final PaymentFragment paymentFragment;
    public final CardComponent cardComponent;

    public CardStateBindObserver(PaymentFragment paymentFragment, CardComponent cardComponent) {
        this.paymentFragment = paymentFragment;
        this.cardComponent = cardComponent;
    }

    @Override
    public void onChanged(Object obj) {
        PaymentFragment paymentFragment = this.paymentFragment;
        CardComponent cardComponent = this.cardComponent;
        CardComponentState cardComponentState = (CardComponentState) obj;
        Intrinsics.checkNotNullParameter(paymentFragment, "this$0");
        Intrinsics.checkNotNullParameter(cardComponent, "$cardComponent");
        // State changes that arrive after the fragment's view is gone are ignored.
        if (paymentFragment.getView() != null) {
            View view = paymentFragment.getView();
            ((Button) (view == null ? null : view.findViewById(R.id.btnPay))).setEnabled(cardComponentState.isValid());
            View view2 = paymentFragment.getView();
            View findViewById = view2 == null ? null : view2.findViewById(R.id.btnPay);
            Intrinsics.checkNotNullExpressionValue(findViewById, "btnPay");
            // The click action is replaced on every change, so a tap authorizes with the newest
            // card state rather than the one seen when the observer was attached.
            AppExtensions.setOnClick(findViewById, new NewCardAuthorizeAction(paymentFragment, cardComponentState, cardComponent));
        }
    }
}
