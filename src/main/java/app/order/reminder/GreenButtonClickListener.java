/*
 * Click handler that marks a TextView button as chosen. It turns the button green with white text
 * and disables further clicks, then asks the StarTransitionHelper to show the would-buy-again
 * state and to post it with false.
 */
package app.order.reminder;

import android.view.View;
import android.widget.TextView;

import com.app.tgtg.R;

import app.session.Intrinsics;
import androidx.core.content.ContextCompat;

public final class GreenButtonClickListener implements View.OnClickListener {
    public final StarTransitionHelper owner;
    public final TextView button;
    public GreenButtonClickListener(TextView button, StarTransitionHelper owner) {
        this.button = button;
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        TextView textView = this.button;
        StarTransitionHelper owner = this.owner;
        Intrinsics.requireNonNullParam(owner, "this$0");
        textView.setBackground(textView.getContext().getDrawable(R.drawable.round_corners_button_green));
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), android.R.color.white));
        // Turning off clickability after the first tap keeps showWouldBuyAgain and
        // postWouldBuyAgain from running again on later taps.
        textView.setClickable(false);
        owner.showWouldBuyAgain();
        owner.postWouldBuyAgain(false);
    }
}
