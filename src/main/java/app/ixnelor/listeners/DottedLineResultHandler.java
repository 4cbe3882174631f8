/*
 * Plays a dotted-line Lottie animation once its composition has loaded, then chains the next
 * stage. The four values captured at construction are null-checked when the result arrives. The
 * composition is then set on the view and played a single time, and an AnimatorCallbacks wrapping
 * a FadeInViewsConsumer is attached. That consumer receives the two views and the caller's
 * listener.
 */
package app.ixnelor.listeners;

import android.animation.Animator;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.jvm.internal.Intrinsics;
import app.util.AnimatorCallbacks;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

/**
 * Receives the loaded Lottie composition, plays the dotted line once, then hands the two views and
 * listener to FadeInViewsConsumer.
 */
public final class DottedLineResultHandler implements LottieListener<LottieComposition> {
    /**
     * Target of the composition; it plays the line and carries the chained callbacks.
     */
    public final LottieAnimationView dottedLineView;
    public final View primaryView;
    public final View secondaryView;
    /**
     * Caller's listener, passed through to FadeInViewsConsumer rather than attached to the Lottie
     * view directly.
     */
    public final Animator.AnimatorListener animationListener;

    public DottedLineResultHandler(
            LottieAnimationView lottieAnimationView,
            View view,
            View view2,
            Animator.AnimatorListener animatorListener) {
        this.dottedLineView = lottieAnimationView;
        this.primaryView = view;
        this.secondaryView = view2;
        this.animationListener = animatorListener;
    }

    @Override
    public final void onResult(LottieComposition obj) {
        LottieAnimationView lottieAnimationView = this.dottedLineView;
        View view = this.primaryView;
        View view2 = this.secondaryView;
        Animator.AnimatorListener animatorListener = this.animationListener;
        // All four captures are checked before the view is changed, so a null one throws without
        // starting any animation.
        Intrinsics.checkNotNullParameter(lottieAnimationView, "$dottedLineView");
        Intrinsics.checkNotNullParameter(view, "$primaryView");
        Intrinsics.checkNotNullParameter(view2, "$secondaryView");
        Intrinsics.checkNotNullParameter(animatorListener, "$animationListener");
        lottieAnimationView.setComposition(obj);
        // A repeat count of 0 means the line draws once instead of looping, so the chained
        // callbacks follow a single run.
        lottieAnimationView.setRepeatCount(0);
        lottieAnimationView.playAnimation();
        // Each call adds another listener to the same view, so callbacks build up if a result is
        // delivered more than once.
        lottieAnimationView.addAnimatorListener(
                new AnimatorCallbacks(null, new FadeInViewsConsumer(view, view2, animatorListener)));
    }
}
