/*
 * Lottie result callback for OptInActivity: it loads the finished composition into the view with
 * id animation, sets one repeat and starts playback, the same as type 0 of
 * AnimationResultListener.
 */
package app.ui.animation;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.LottieListener;

public final class OptInAnimationListener implements LottieListener<LottieComposition> {
    public final OptInActivity activity;

    public OptInAnimationListener(OptInActivity activity) {
        this.activity = activity;
    }

    @Override public final void onResult(LottieComposition obj) {
        AppCompatActivity activity = this.activity;
        LottieComposition composition = (LottieComposition) obj;
        // Each step looks the view up again by id; with a repeat count of 1, Lottie plays the
        // animation twice before stopping.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ((LottieAnimationView) activity.findViewById(R.id.animation)).setComposition(composition);
        ((LottieAnimationView) activity.findViewById(R.id.animation)).setRepeatCount(1);
        ((LottieAnimationView) activity.findViewById(R.id.animation)).playAnimation();
    }
}
