/*
 * Holds the favourite icon layout's root and its one image button, looked up once per bind call.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;

import com.app.tgtg.R;

/** Views of R.layout.favorite_icon_view. */
public final class FavoriteIconViewBinding {
    public final View root;
    public final ImageButton ibFavorite;

    private FavoriteIconViewBinding(View root) {
        this.root = root;
        // This is null if the layout has no ibFavorite.
        this.ibFavorite = root.findViewById(R.id.ibFavorite);
    }

    public static FavoriteIconViewBinding bind(View root) {
        return new FavoriteIconViewBinding(root);
    }
}
