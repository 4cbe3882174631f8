/*
 * Forwards each scroll change of the view tree it is registered on to the activity's
 * checkStepVisibility, so step visibility is checked again as the content scrolls.
 */
package app.ixnelor.listeners;

import android.view.ViewTreeObserver;

import com.app.tgtg.activities.ixnelor.IxneLorActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final IxneLorActivity activity;

    public ActivityScrollListener(IxneLorActivity ixneLorActivity) {
        this.activity = ixneLorActivity;
    }

    @Override
    public final void onScrollChanged() {
        IxneLorActivity ixneLorActivity = this.activity;
        // A null activity given to the constructor fails here, before checkStepVisibility is
        // called.
        Intrinsics.checkNotNullParameter(ixneLorActivity, "this$0");
        ixneLorActivity.checkStepVisibility();
    }
}
