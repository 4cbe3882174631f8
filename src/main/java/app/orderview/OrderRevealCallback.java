/*
 * Runs once an animation hands over its Animator and switches the order screen into its redeem
 * state. It wires the close icon and the big order id to their actions, hides the tap-to-collect
 * view, shows the last four characters of the order id and fades in the order info and redeemer
 * views.
 */
package app.orderview;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.session.NullChecks;
import app.util.AppExtensions;
import io.reactivex.functions.Consumer;

import com.app.tgtg.R;
import com.app.tgtg.activities.orderview.OrderActivity;
import com.app.tgtg.activities.orderview.OrderRedeemer;

public final class OrderRevealCallback implements Consumer {
    public final OrderActivity activity;
    public final String text;

    @Override // app.util3.Consumer
    public final void accept(Object obj) {
        OrderActivity this$0 = this.activity;
        String text = this.text;
        Animator it = (Animator) obj;
        NullChecks.requireNonNullParam(this$0, "this$0");
        NullChecks.requireNonNullParam(text, "$text");
        ImageView imageView = (ImageView) this$0.findViewById(R.id.imClose);
        NullChecks.requireNotNullNamed(imageView, "imClose");
        AppExtensions.setOnClick(imageView, new RedeemHideAction(this$0));
        TextView textView = (TextView) this$0.findViewById(R.id.bigOrderIdRedeem);
        NullChecks.requireNotNullNamed(textView, "bigOrderIdRedeem");
        // BigOrderIdFiller receives the full text, because the truncation below only reassigns the
        // local variable afterwards.
        AppExtensions.setOnClick(textView, new BigOrderIdFiller(text, this$0));
        this$0.findViewById(R.id.tapToCollectView).setVisibility(View.GONE);
        TextView bigOrderIdRedeem = (TextView) this$0.findViewById(R.id.bigOrderIdRedeem);
        // Only the last four characters are shown, so "123456789" becomes "6789"; texts of four or
        // fewer characters are shown whole.
        if (text.length() > 4) {
            text = text.substring(text.length() - 4);
            NullChecks.requireNotNullNamed(text, "(this as java.lang.String).substring(startIndex)");
        }
        bigOrderIdRedeem.setText(text);
        RelativeLayout orderInfoView = (RelativeLayout) this$0.findViewById(R.id.orderInfoView);
        // Alpha is set to zero before the view becomes visible, so it fades in over 250 ms instead
        // of appearing at full opacity first.
        orderInfoView.setAlpha(0.0f);
        orderInfoView.setVisibility(View.VISIBLE);
        orderInfoView.animate().alpha(1.0f).setDuration(250L).start();
        LinearLayout orderRedeemer = (OrderRedeemer) this$0.findViewById(R.id.orderRedeemer);
        orderRedeemer.setAlpha(0.0f);
        orderRedeemer.setVisibility(View.VISIBLE);
        orderRedeemer.animate().alpha(1.0f).setDuration(250L).start();
        View orderRedeemer2 = (OrderRedeemer) this$0.findViewById(R.id.orderRedeemer);
        NullChecks.requireNotNullNamed(orderRedeemer2, "orderRedeemer");
        // The OrderInfoLayoutListener runs on later global layout passes of the redeemer view,
        // after the fade has started.
        orderRedeemer2.getViewTreeObserver().addOnGlobalLayoutListener(new OrderInfoLayoutListener(orderRedeemer2, this$0));
    }

    public OrderRevealCallback(OrderActivity orderActivity, String str) {
        this.activity = orderActivity;
        this.text = str;
    }
}
