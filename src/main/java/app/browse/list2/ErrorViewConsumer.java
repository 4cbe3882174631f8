/*
 * Consumer that sets the alpha and visibility of the errorView inside a BrowseMapFragment's view.
 * The kind fixed at construction picks the branch: 0 leaves the view fully opaque but gone, and
 * any other value leaves it fully transparent but visible. Both branches do nothing when the
 * fragment has no view or that view has no errorView.
 */
package app.browse.list2;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;

import com.app.tgtg.R;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorViewConsumer implements Consumer {
    /**
     * Branch selector: 0 for opaque-and-gone, any other value for transparent-and-visible.
     */
    public final int kind;
    public final BrowseMapFragment owner;

    public ErrorViewConsumer(BrowseMapFragment browseMapFragment, int i) {
        this.kind = i;
        this.owner = browseMapFragment;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        LinearLayout linearLayout = null;
        BrowseMapFragment browseMapFragment = this.owner;
        Animator animator = (Animator) obj;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(browseMapFragment, "this$0");
                // getView() is null when the fragment has no view, for example before its view is
                // created or after it is destroyed; every lookup is guarded, so the consumer then
                // does nothing.
                View view = browseMapFragment.getView();
                if (view == null) {
                    view = null;
                } else {
                    view = (LinearLayout) view.findViewById(R.id.errorView);
                }
                if (view != null) {
                    view.setAlpha(1.0f);
                }
                // Alpha is reset to 1 before the view is hidden, so it is not left transparent
                // when something later makes it visible without touching alpha.
                View view2 = browseMapFragment.getView();
                if (view2 != null) {
                    linearLayout = (LinearLayout) view2.findViewById(R.id.errorView);
                }
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.GONE);
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(browseMapFragment, "this$0");
                // Alpha goes to 0 before the view is made visible, so it becomes visible already
                // transparent.
                View view3 = browseMapFragment.getView();
                if (view3 == null) {
                    view3 = null;
                } else {
                    view3 = (LinearLayout) view3.findViewById(R.id.errorView);
                }
                if (view3 != null) {
                    view3.setAlpha(0.0f);
                }
                View view4 = browseMapFragment.getView();
                if (view4 != null) {
                    linearLayout = (LinearLayout) view4.findViewById(R.id.errorView);
                }
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                }
                return;
        }
    }
}
