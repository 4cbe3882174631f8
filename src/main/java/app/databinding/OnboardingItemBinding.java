/*
 * Inflates one onboarding page and looks up its animation and two text views once, so a pager
 * adapter can fill them through the fields without searching again.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;

/** Views of R.layout.onboarding_item, one page of the onboarding carousel. */
public final class OnboardingItemBinding {
    public final View root;
    public final LottieAnimationView lottieAnimationView;
    public final TextView tvTitle;
    public final TextView tvBody;

    private OnboardingItemBinding(View root) {
        this.root = root;
        this.lottieAnimationView = root.findViewById(R.id.lottieAnimationView);
        this.tvTitle = root.findViewById(R.id.tvTitle);
        this.tvBody = root.findViewById(R.id.tvBody);
    }

    public View getRoot() {
        return root;
    }

    /**
     * The inflater is never told to attach the view. When attachToParent is true the view is added
     * afterwards, which needs a non-null parent.
     */
    public static OnboardingItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.onboarding_item, parent, false);
        if (attachToParent) parent.addView(root);
        return new OnboardingItemBinding(root);
    }
}
