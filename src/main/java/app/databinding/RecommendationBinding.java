/*
 * View holder for a recommendation card, built once from already-inflated views; callers reach the
 * layout through root and its action through acceptButton.
 */
package app.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Keeps the root and acceptButton. The other views passed in are not stored.
 */
public final class RecommendationBinding {

    public final ConstraintLayout root;

    public final Button acceptButton;

    /**
     * The parameter order fixes which views land in root and acceptButton.
     */
    public RecommendationBinding(ConstraintLayout rootView, Button acceptButton, ImageView imageView,
                                  ConstraintLayout layoutRecommendation, TextView title,
                                  TextView description, TextView price) {
        this.root = rootView;
        this.acceptButton = acceptButton;
    }
}
