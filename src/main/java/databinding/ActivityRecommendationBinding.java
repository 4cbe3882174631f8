/*
 * Looks up the recommendation screen's views once, in bind, and keeps them as final fields.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.tgtg.R;

/** Views of R.layout.recommendation_view. */
public final class ActivityRecommendationBinding {
    /**
     * Wraps the toolbar view, so callers reach it as binding.toolbar.toolbar.
     */
    public static final class Toolbar {
        public final LinearLayout toolbar;

        Toolbar(LinearLayout toolbar) {
            this.toolbar = toolbar;
        }
    }

    public final View root;
    public final Toolbar toolbar;
    public final LinearLayout categoryContainer;
    public final LinearLayout dietContainer;
    public final LinearLayout collectionTimeContainer;
    public final Button btnPositive;

    /**
     * findViewById returns null for an id that is missing from root, and that null is stored
     * without a check.
     */
    private ActivityRecommendationBinding(View root) {
        this.root = root;
        this.toolbar = new Toolbar(root.findViewById(R.id.toolbar));
        this.categoryContainer = root.findViewById(R.id.categoryContainer);
        this.dietContainer = root.findViewById(R.id.dietContainer);
        this.collectionTimeContainer = root.findViewById(R.id.collectionTimeContainer);
        this.btnPositive = root.findViewById(R.id.btnPositive);
    }

    /**
     * Every call makes a new binding and repeats the lookups.
     */
    public static ActivityRecommendationBinding bind(View root) {
        return new ActivityRecommendationBinding(root);
    }
}
