/*
 * Animator callback that swaps the imStatus icon of an OrderStatusModuleView to the stored
 * drawable and then animates the icon to full opacity.
 */
package app.order.reminder;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.app.tgtg.R;

import app.session.Intrinsics;
import io.reactivex.functions.Consumer;

public final class CancelledStatusIconListener implements Consumer<Animator> {
    public final OrderStatusModuleView layout;

    public final Drawable drawable;

    public CancelledStatusIconListener(OrderStatusModuleView layout, Drawable drawable) {
        this.layout = layout;
        this.drawable = drawable;
    }

    @Override
    public final void accept(Animator obj) {
        OrderStatusModuleView layout = this.layout;
        Drawable drawable = this.drawable;
        Animator it = (Animator) obj;
        // The drawable is set before the alpha animation starts. setListener(null) detaches any
        // listener left on the view's animator, which would otherwise fire again when this fade
        // ends.
        Intrinsics.requireNonNullParam((Object) layout, "this$0");
        ((ImageView) layout.findViewById(R.id.imStatus)).setImageDrawable(drawable);
        ((ImageView) layout.findViewById(R.id.imStatus)).animate().setListener(null).alpha(1.0F);
    }
}
