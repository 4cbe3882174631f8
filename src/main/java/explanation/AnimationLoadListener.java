/*
 * Lottie calls onResult once the composition has loaded; the listener sets it on the opt-in view's
 * animation and starts playback.
 */
package explanation;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.app.tgtg.activities.optin.OptInView;

/** Plays a loaded animation once on the opt-in view. */
public final class AnimationLoadListener implements LottieListener<LottieComposition> {
    private final OptInView view;

    public AnimationLoadListener(OptInView view) {
        this.view = view;
    }

    @Override
    public void onResult(LottieComposition composition) {
        view.animation.setComposition(composition);
        // A repeat count of 1 means one repeat after the first run, so it plays two times in all.
        view.animation.setRepeatCount(1);
        view.animation.playAnimation();
    }
}
