/*
 * Consumer that prepares one of two BrowseMapFragment child views: with kind 0 the locationLayout,
 * and with any other kind the itemList RecyclerView. In both branches the target is first set
 * fully transparent and then made visible. Kind 0 skips each step when the fragment has no view or
 * the layout is absent.
 */
package app.browse.list2;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class LocationLayoutConsumer implements Consumer {
    /**
     * 0 targets locationLayout; any other value targets itemList.
     */
    public final int kind;
    public final BrowseMapFragment owner;

    public LocationLayoutConsumer(BrowseMapFragment browseMapFragment, int i) {
        this.kind = i;
        this.owner = browseMapFragment;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        RelativeLayout relativeLayout = null;
        BrowseMapFragment browseMapFragment = this.owner;
        Animator animator = (Animator) obj;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(browseMapFragment, "this$0");
                // getView() is null while the fragment has no view; both lookups in this branch
                // are null-checked.
                View view = browseMapFragment.getView();
                if (view == null) {
                    view = null;
                } else {
                    view = (RelativeLayout) view.findViewById(R.id.locationLayout);
                }
                if (view != null) {
                    view.setAlpha(0.0f);
                }
                View view2 = browseMapFragment.getView();
                if (view2 != null) {
                    relativeLayout = (RelativeLayout) view2.findViewById(R.id.locationLayout);
                }
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(browseMapFragment, "this$0");
                // This branch requires the fragment's view to exist and to contain itemList,
                // because the lookup results are cast and used without a null check.
                View view3 = browseMapFragment.getView();
                View view4 = null;
                if (view3 == null) {
                    view3 = null;
                } else {
                    view3 = view3.findViewById(R.id.itemList);
                }
                ((RecyclerView) view3).setAlpha(0.0f);
                View view5 = browseMapFragment.getView();
                if (view5 != null) {
                    view4 = (RecyclerView) view5.findViewById(R.id.itemList);
                }
                ((RecyclerView) view4).setVisibility(View.VISIBLE);
                return;
        }
    }
}
