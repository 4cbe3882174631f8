/*
 * Holds only the ImageView of a promo item layout; the root, tokenItem and itemBanner views are
 * not kept.
 */
package app.databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class PromoImageBinding {

    public final ImageView imageView;

    public PromoImageBinding(ConstraintLayout rootView, ConstraintLayout tokenItem, ImageView imageView, ImageView itemBanner) {
        this.imageView = imageView;
    }
}
