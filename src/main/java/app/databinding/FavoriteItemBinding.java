/*
 * Holds the views of a favorite item row: the root RelativeLayout, the sold-out ConstraintLayout,
 * the favorite icon, the cart count text and the sold-out content layout. The constructor assigns
 * all of them directly.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.tgtg.customview.FavoriteIconView;

public final class FavoriteItemBinding {
    public final TextView cartCountTextView;
    public final ConstraintLayout clSoldOutFavView;
    public final FavoriteIconView favoriteIconView;
    public final RelativeLayout root;
    public final RelativeLayout soldOutContent;

    public FavoriteItemBinding(RelativeLayout relativeLayout, ConstraintLayout constraintLayout, FavoriteIconView favoriteIconView, TextView textView, RelativeLayout relativeLayout2, TextView textView2, View v, View v2) {
        this.root = relativeLayout;
        this.clSoldOutFavView = constraintLayout;
        this.favoriteIconView = favoriteIconView;
        // The cart count comes from the first of the two TextView arguments.
        this.cartCountTextView = textView;
        // soldOutContent is the second RelativeLayout, not the first argument; the second TextView and
        // both Views are not kept.
        this.soldOutContent = relativeLayout2;
    }
}
