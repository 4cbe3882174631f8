/*
 * Starts the sold-out height animation on the UI thread. It resolves the Activity behind the
 * module view's context and gives it a SoldOutAnimateRunnable carrying the same expanded flag.
 * runOnUiThread runs that at once when already on the UI thread and posts it otherwise.
 */
package branolin;

import android.app.Activity;
import android.content.Context;

import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView;

import app.util.DimensionUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SoldOutExpandRunnable implements Runnable {
    public final boolean expanded;
    public final SoldOutStateModuleView view;

    public SoldOutExpandRunnable(SoldOutStateModuleView view, boolean bl) {
        this.view = view;
        this.expanded = bl;
    }

    @Override
    public final void run() {
        SoldOutStateModuleView moduleView = this.view;
        boolean expand = this.expanded;
        int initialValue = SoldOutStateModuleView.initialValue;
        Intrinsics.checkNotNullParameter(moduleView, "this$0");
        Context context = moduleView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Activity appCompatActivity = DimensionUtils.findActivity(context);
        // When the context is not backed by an Activity, nothing animates and no error is raised.
        if (appCompatActivity != null)
            appCompatActivity.runOnUiThread(new SoldOutAnimateRunnable(moduleView, expand));
    }
}
