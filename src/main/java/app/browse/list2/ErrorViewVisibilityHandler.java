/*
 * Puts the errorView of a BrowseMapGoogle fragment into one of two fixed states when it is handed
 * an Animator, which is cast but never read. Action 0 restores full opacity and removes the view
 * from layout. Any other action makes the view visible but fully transparent.
 */
package app.browse.list2;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.app.tgtg.R;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorViewVisibilityHandler implements androidx.core.util.Consumer {
    public final int actionId;
    /**
     * The fragment whose current view is searched for errorView on every call.
     */
    public final BrowseMapGoogle fragment;

    public ErrorViewVisibilityHandler(BrowseMapGoogle fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object i) {
        switch (this.actionId) {
            case 0: {
                Fragment owner = this.fragment;
                Animator animator = (Animator) i;
                int placeholder = BrowseMapGoogle.placeholder;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // getView() is null before the fragment's view is created and after it is
                // destroyed, and each lookup then yields null, so both steps are skipped without
                // error.
                View view = owner.getView();
                LinearLayout it = (LinearLayout) (view == null ? null : view.findViewById(R.id.errorView));
                if (it != null) {
                    it.setAlpha(1.0F);
                }

                View view2 = owner.getView();
                LinearLayout errorView = (LinearLayout) (view2 == null ? null : view2.findViewById(R.id.errorView));
                if (errorView != null) {
                    // GONE also frees the layout space the view took.
                    errorView.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                Fragment owner = this.fragment;
                Animator animator = (Animator) i;
                int placeholder = BrowseMapGoogle.placeholder;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                View view = owner.getView();
                LinearLayout it = (LinearLayout) (view == null ? null : view.findViewById(R.id.errorView));
                if (it != null) {
                    // Alpha is zeroed before the view becomes visible, so it takes its layout
                    // space but shows nothing until its alpha is raised.
                    it.setAlpha(0.0F);
                }

                View view2 = owner.getView();
                LinearLayout errorView = (LinearLayout) (view2 == null ? null : view2.findViewById(R.id.errorView));
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
