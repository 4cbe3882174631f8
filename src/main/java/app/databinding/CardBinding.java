package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * The first CardView is not stored; the second is also accepted and dropped.
 */
public final class CardBinding {
    public final ImageView image;
    public final View overlay;
    public final ImageView strikethrough;
    public final TextView title;

    public CardBinding(CardView cardView, ImageView imageView, View v, CardView cardView2, ImageView imageView2, TextView textView) {
        this.image = imageView;
        this.overlay = v;
        this.strikethrough = imageView2;
        this.title = textView;
    }
}
