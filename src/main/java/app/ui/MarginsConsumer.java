/*
 * Applies window insets as extra padding, with the target picked by kind. Kind 0 pads an
 * activity's toolbar and content container. Any other value pads a fragment's menu scroll view so
 * it sits above the main activity's bottom navigation.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.app.tgtg.R;
import com.app.tgtg.activities.main.MainActivity;

import app.compat.CompatActivity;
import app.discover.MoreStuffFragment;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class MarginsConsumer implements Consumer {
    /**
     * Kind selects the branch in accept and decides how owner and payload are cast, so a
     * mismatched pair throws ClassCastException.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    public MarginsConsumer(Object owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                CompatActivity activity = (BaseActivity) owner;
                View container = (View) payload;
                BaseActivity.Insets insets = (BaseActivity.Insets) o;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View toolbar = activity.findViewById(R.id.toolbar);
                if (toolbar != null) {
                    toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + insets.topInset,
                            toolbar.getPaddingRight(), toolbar.getPaddingBottom());
                }
                // The top inset goes to the toolbar when one exists and to the container
                // otherwise, so it is applied only once. For example, a topInset of 24 with a
                // toolbar adds 24 to the toolbar and 0 to the container.
                int topOffset = (toolbar == null) ? insets.topInset : 0;
                container.setPadding(container.getPaddingLeft(), container.getPaddingTop() + topOffset,
                        container.getPaddingRight(), container.getPaddingBottom() + insets.bottomInset);
                return;
            }
            default: {
                Fragment fragment = (MoreStuffFragment) owner;
                MainActivity activity = (MainActivity) payload;
                BaseActivity.Insets insets = (BaseActivity.Insets) o;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(insets, "margins");
                View root = fragment.getView();
                View scrollViewRef = (root == null) ? null : root.findViewById(R.id.svMenuItems);
                // This throws if the fragment has no view or the scroll view is missing, so this
                // branch must run while the fragment's view exists.
                Intrinsics.checkNotNull(scrollViewRef);
                ViewGroup scrollView = (ConstraintLayout) scrollViewRef;
                View leftRoot = fragment.getView();
                View leftRef = (leftRoot == null) ? null : leftRoot.findViewById(R.id.svMenuItems);
                Intrinsics.checkNotNull(leftRef);
                int paddingLeft = ((ConstraintLayout) leftRef).getPaddingLeft();
                int top = insets.top;
                View rightRoot = fragment.getView();
                View rightRef = (rightRoot == null) ? null : rightRoot.findViewById(R.id.svMenuItems);
                Intrinsics.checkNotNull(rightRef);
                int paddingRight = ((ConstraintLayout) rightRef).getPaddingRight();
                int bottom = insets.bottom;
                // Left and right padding keep their current values. Top padding is replaced by
                // insets.top rather than added to. Bottom padding clears the navigation bar, so a
                // bar height of 56 with a bottom inset of 20 gives 76.
                scrollView.setPadding(
                        paddingLeft,
                        top,
                        paddingRight,
                        activity.getView().getBottomNavViewHeight() + bottom);
            }
        }
    }
}
