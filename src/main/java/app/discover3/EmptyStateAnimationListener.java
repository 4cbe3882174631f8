/*
 * Lottie listener that, once the composition has loaded, installs it on the card's
 * animationAppIcon view. It then limits the animation to a single play with no repeats, starts it,
 * and sets progress to 0.
 */
package app.discover3;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyStateAnimationListener implements LottieListener<LottieComposition> {
    public final IxneLorCardView owner;

    public EmptyStateAnimationListener(IxneLorCardView ixneLorCardView) {
        this.owner = ixneLorCardView;
    }

    @Override
    public final void onResult(LottieComposition obj) {
        IxneLorCardView ixneLorCardView = this.owner;
        LottieComposition composition = obj;
        // Each following call looks the view up again by id, so the card must contain
        // animationAppIcon, or the lookup returns null and the call throws.
        Intrinsics.checkNotNullParameter(ixneLorCardView, "this$0");
        ((LottieAnimationView) ixneLorCardView.findViewById(R.id.animationAppIcon)).setComposition(composition);
        ((LottieAnimationView) ixneLorCardView.findViewById(R.id.animationAppIcon)).setRepeatCount(0);
        ((LottieAnimationView) ixneLorCardView.findViewById(R.id.animationAppIcon)).playAnimation();
        ((LottieAnimationView) ixneLorCardView.findViewById(R.id.animationAppIcon)).setProgress(0.0f);
    }
}
