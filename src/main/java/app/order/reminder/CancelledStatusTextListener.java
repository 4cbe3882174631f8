/*
 * Animator callback with two behaviours chosen by type, sharing the untyped target and extra
 * fields. Type 0 casts target to OrderStatusModuleView and extra to the status String, sets
 * tvStatus and animates it to full opacity. Any other type casts target to RatingBottomSheet and
 * extra to a Function0 callback, then adds a global layout listener to the sheet's root view and
 * passes it onEnd.
 */
package app.order.reminder;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.app.tgtg.R;

import app.rating.OnLayoutListener;
import app.rating.RatingBottomSheet;
import app.session.Intrinsics;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function0;

public final class CancelledStatusTextListener implements Consumer<Animator> {
    // 0: shows the status text, otherwise waits for the rating sheet layout
    public final int type;

    /**
     * Its real class depends on type. A mismatch fails with ClassCastException in accept.
     */
    public final Object target;

    public final Object extra;

    public CancelledStatusTextListener(Object target, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void accept(Animator obj) {
        switch (this.type) {
            case 0:
                OrderStatusModuleView statusView = (OrderStatusModuleView) this.target;
                String text = (String) this.extra;
                Animator it = (Animator) obj;
                Intrinsics.requireNonNullParam((Object) statusView, "this$0");
                // The text is set before the fade, so it appears as opacity rises. Clearing the
                // animator listener keeps an earlier listener from running again at the end of
                // this fade.
                Intrinsics.requireNonNullParam((Object) text, "$text");
                ((TextView) statusView.findViewById(R.id.tvStatus)).setText(text);
                ((TextView) statusView.findViewById(R.id.tvStatus)).animate().setListener(null).alpha(1.0F);
                break;
            default:
                RatingBottomSheet sheet = (RatingBottomSheet) this.target;
                Function0 onEnd = (Function0) this.extra;
                Animator it2 = (Animator) obj;
                Intrinsics.requireNonNullParam((Object) sheet, "this$0");
                Intrinsics.requireNonNullParam((Object) onEnd, "$onEnd");
                View view1 = sheet.binding.getRoot();
                Intrinsics.requireNotNullNamed((Object) view1, "binding.root");
                view1.getViewTreeObserver().addOnGlobalLayoutListener(new OnLayoutListener(view1, sheet, onEnd));
                break;
        }
    }
}
