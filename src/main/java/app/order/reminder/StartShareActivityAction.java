/*
 * Type 0 styles the status text by order state, writes the text and animates it to full opacity.
 * Any other type launches the stored Intent from the view's activity with the stored transition
 * options.
 */
package app.order.reminder;

import android.animation.Animator;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.order.OrderState;

import app.discover3.WelroVikView;
import app.session.Intrinsics;
import io.reactivex.functions.Consumer;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.widget.TextViewCompat;

/**
 * Animator callback with two uses picked by type. The field names fit only type 0. Otherwise
 * layout is a WelroVikView, orderState an Intent and text the ActivityOptionsCompat.
 */
public final class StartShareActivityAction implements Consumer<Animator> {
    // 0: styles and shows the status text, otherwise starts the share activity
    public final int type;

    public final Object layout;

    public final Object orderState;

    public final Object text;

    /**
     * The parameter is declared as LinearLayout, but accept casts it to OrderStatusModuleView for
     * type 0 and to WelroVikView otherwise. The object passed must therefore match the cast for
     * the chosen type, and orderState and text must match the same way.
     */
    public StartShareActivityAction(LinearLayout layout, Object orderState, Object text, int type) {
        this.type = type;
        this.layout = layout;
        this.orderState = orderState;
        this.text = text;
    }

    @Override
    public final void accept(Animator obj) {
        switch (this.type) {
            case 0:
                OrderStatusModuleView statusView = (OrderStatusModuleView) this.layout;
                OrderState state = (OrderState) this.orderState;
                String text = (String) this.text;
                Animator it = (Animator) obj;
                Intrinsics.requireNonNullParam((Object) statusView, "this$0");
                Intrinsics.requireNonNullParam((Object) text, "$text");
                TextView textView = (TextView) statusView.findViewById(R.id.tvStatus);
                TextView textView2 = (TextView) textView;
                // Unredeemed orders get the bold red style. Every other state, including null,
                // gets bold black. The style is applied before the text is set.
                TextViewCompat.setTextAppearance(textView2, state == OrderState.UNREDEEMED ? R.style.body_bold_red : R.style.body_bold_black);
                ((TextView) statusView.findViewById(R.id.tvStatus)).setText(text);
                ((TextView) statusView.findViewById(R.id.tvStatus)).animate().setListener(null).alpha(1.0F);
                break;
            default:
                WelroVikView momentView = (WelroVikView) this.layout;
                Intent intent = (Intent) this.orderState;
                ActivityOptionsCompat options = (ActivityOptionsCompat) this.text;
                Animator it2 = (Animator) obj;
                Intrinsics.requireNonNullParam((Object) momentView, "this$0");
                Intrinsics.requireNonNullParam((Object) intent, "$intent");
                Intrinsics.requireNonNullParam((Object) options, "$options");
                // Launching from this animator callback means the activity opens when the
                // preceding animation reports, not when the action is created. toBundle carries
                // the transition options into startActivity.
                momentView.getActivity().startActivity(intent, options.toBundle());
                break;
        }
    }
}
