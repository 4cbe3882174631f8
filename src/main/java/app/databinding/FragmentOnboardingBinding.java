/*
 * Wraps an onboarding screen that is already inflated, resolving its pager, tab strip, four
 * buttons and back arrow once in bind so later code uses the fields directly.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.app.tgtg.R;
import com.google.android.material.tabs.TabLayout;

/** Views of R.layout.onboarding_fragment. */
public final class FragmentOnboardingBinding {
    public final View root;
    public final ViewPager2 onboardingViewPager;
    public final TabLayout onboardingTabLayout;
    public final Button btnNext;
    public final Button btnBack;
    public final Button btnSkip;
    public final Button btnGotIt;
    public final ImageView ivBackArrow;

    /**
     * Each lookup returns null if the root has no view with that id, so bind must be given the
     * root of the onboarding layout.
     */
    private FragmentOnboardingBinding(View root) {
        this.root = root;
        this.onboardingViewPager = root.findViewById(R.id.onboardingViewPager);
        this.onboardingTabLayout = root.findViewById(R.id.onboardingTabLayout);
        this.btnNext = root.findViewById(R.id.btnNext);
        this.btnBack = root.findViewById(R.id.btnBack);
        this.btnSkip = root.findViewById(R.id.btnSkip);
        this.btnGotIt = root.findViewById(R.id.btnGotIt);
        this.ivBackArrow = root.findViewById(R.id.ivBackArrow);
    }

    public static FragmentOnboardingBinding bind(View root) {
        return new FragmentOnboardingBinding(root);
    }
}
