/*
 * Runnable that performs one of two actions on an order activity, chosen by the mode given at
 * construction.
 */
package app.orderview;

import androidx.recyclerview.widget.RecyclerView;

import app.session.NullChecks;
import app.util.DimensionUtils;

import com.app.tgtg.R;
import com.app.tgtg.activities.orderview.OrderActivity;

public final class OrderViewTask implements Runnable {
    public final int mode;
    public final OrderActivity activity;

    public OrderViewTask(OrderActivity orderActivity, int i) {
        this.mode = i;
        this.activity = orderActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            // Mode 0 gives rvOrder side padding of 16 converted by DimensionUtils.toPixels, no top
            // padding, and bottom padding equal to lastTopInset as read when the task runs.
            case 0:
                OrderActivity this$0 = this.activity;
                NullChecks.requireNonNullParam(this$0, "this$0");
                ((RecyclerView) this$0.findViewById(R.id.rvOrder)).setPadding(DimensionUtils.toPixels(16), 0, DimensionUtils.toPixels(16), this$0.lastTopInset);
                return;
            // Every mode other than 0, not only 1, expands the bottom sheet.
            default:
                OrderActivity this$02 = this.activity;
                NullChecks.requireNonNullParam(this$02, "this$0");
                this$02.expandBottomSheet();
                return;
        }
    }
}
