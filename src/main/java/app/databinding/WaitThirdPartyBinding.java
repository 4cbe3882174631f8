/*
 * Holds the views of the third-party wait screen as final fields set once by the constructor,
 * which looks nothing up itself. Callers find the views and pass them in the parameter order
 * shown. Because several parameters are TextViews, swapping two of them still compiles but fills
 * the wrong fields.
 */
package app.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;

/** Views of R.layout.wait_for_third_party_view, in the order WaitThirdPartyDialog resolves them. */
public final class WaitThirdPartyBinding {
    public final ConstraintLayout root;
    public final LottieAnimationView animationLogo;
    public final Button btnCancel;
    public final TextView descriptionBottom;
    public final TextView descriptionMiddle;
    public final TextView descriptionTop;
    public final ImageView paymentLogo;
    public final TextView title;
    public final Guideline topGuideLine;
    public final TextView tvHeader;

    /**
     * root must be a ConstraintLayout, so only a layout whose root is that type fits here.
     */
    public WaitThirdPartyBinding(ConstraintLayout root, LottieAnimationView animationLogo, Button btnCancel, TextView descriptionBottom, TextView descriptionMiddle, TextView descriptionTop, ImageView paymentLogo, TextView title, Guideline topGuideLine, TextView tvHeader) {
        this.root = root;
        this.animationLogo = animationLogo;
        this.btnCancel = btnCancel;
        this.descriptionBottom = descriptionBottom;
        this.descriptionMiddle = descriptionMiddle;
        this.descriptionTop = descriptionTop;
        this.paymentLogo = paymentLogo;
        this.title = title;
        this.topGuideLine = topGuideLine;
        this.tvHeader = tvHeader;
    }
}
