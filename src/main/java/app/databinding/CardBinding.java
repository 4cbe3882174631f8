/*
 * Binds a card layout through id lookups under a root view. The card view is passed to the
 * constructor twice, and construction keeps only the image, overlay, strikethrough and title. bind
 * then fills four further non-final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import com.app.tgtg.R;

public final class CardBinding {
    public final ImageView image;
    public final View overlay;
    public final ImageView strikethrough;
    public final TextView title;
    public ImageView icon;
    public CardView card;
    public TextView titleText;
    public ImageView badgeIcon;

    public CardBinding(CardView cardView, ImageView imageView, View v, CardView cardView2, ImageView imageView2, TextView textView) {
        this.image = imageView;
        this.overlay = v;
        this.strikethrough = imageView2;
        this.title = textView;
    }

    public static CardBinding bind(View root) {
        CardView card = root.findViewById(R.id.card);
        // The title argument is looked up by R.id.titleText. findViewById yields null for any id
        // that root does not contain.
        CardBinding binding = new CardBinding(card, root.findViewById(R.id.image), root.findViewById(R.id.overlay), card, root.findViewById(R.id.strikethrough), root.findViewById(R.id.titleText));
        binding.icon = root.findViewById(R.id.icon);
        binding.card = card;
        // titleText and title end up as the same view, so either name reaches it.
        binding.titleText = binding.title;
        binding.badgeIcon = root.findViewById(R.id.badgeIcon);
        return binding;
    }
}
