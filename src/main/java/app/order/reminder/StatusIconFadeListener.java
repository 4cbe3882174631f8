/*
 * Animator callback that replaces the imStatus icon of an OrderStatusModuleView with the stored
 * drawable and then animates the icon to full opacity.
 */
package app.order.reminder;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.app.tgtg.R;

import app.session.Intrinsics;
import io.reactivex.functions.Consumer;

public final class StatusIconFadeListener implements Consumer<Animator> {
    public final OrderStatusModuleView layout;

    public final Drawable drawable;

    public StatusIconFadeListener(OrderStatusModuleView layout, Drawable drawable) {
        this.layout = layout;
        this.drawable = drawable;
    }

    @Override
    public final void accept(Animator obj) {
        OrderStatusModuleView layout = this.layout;
        Drawable drawable = this.drawable;
        Animator it = (Animator) obj;
        // The icon is swapped before the fade starts. setListener(null) detaches any earlier
        // listener, which the view's animator would otherwise call again when this fade finishes.
        Intrinsics.requireNonNullParam((Object) layout, "this$0");
        ((ImageView) layout.findViewById(R.id.imStatus)).setImageDrawable(drawable);
        ((ImageView) layout.findViewById(R.id.imStatus)).animate().setListener(null).alpha(1.0F);
    }
}
