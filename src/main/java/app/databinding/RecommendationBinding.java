package app.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Keeps only acceptButton. The root and the other views passed in are not stored.
 */
public final class RecommendationBinding {

    public final Button acceptButton;

    public RecommendationBinding(ConstraintLayout rootView, Button acceptButton, ImageView imageView,
                                  ConstraintLayout layoutRecommendation, TextView title,
                                  TextView description, TextView price) {
        this.acceptButton = acceptButton;
    }
}
