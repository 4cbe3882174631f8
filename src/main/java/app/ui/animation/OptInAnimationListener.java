package app.ui.animation;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity;

import j.g_2;

import kotlin.jvm.internal.Intrinsics;

import w2.c_2;

import w2.j_2;

/**
 * Single-purpose form of case 0 in AnimationResultListener, bound only to an OptInActivity.
 */
public final class OptInAnimationListener implements j_2 {
    public final OptInActivity activity;

    public OptInAnimationListener(OptInActivity activity) {
        this.activity = activity;
    }

    @Override public final void onResult(Object obj) {
        g_2 activity = this.activity;
        c_2 composition = (c_2) obj;
        int i2 = OptInActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ((LottieAnimationView) activity.findViewById(R.id.animation)).setComposition(composition);
        ((LottieAnimationView) activity.findViewById(R.id.animation)).setRepeatCount(1);
        ((LottieAnimationView) activity.findViewById(R.id.animation)).f();
    }
}
