/*
 * Runnable that plays a short pop on the star view at the given index of the rating view. A first
 * animator runs from 1 to a peak over 250 ms with overshoot, and a second runs from the peak back
 * to 1 over 100 ms with acceleration. The AnimatorSet runs them one after the other. Both
 * animators feed update listeners bound to the star view.
 */
package app.discover3;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import app.locationpicker.EmailPromptTextChangedHandler;
import app.util.AnimatorCallbacks;
import kotlin.jvm.internal.Intrinsics;

public final class StarAnimationRunnable implements Runnable {
    public final int index;
    public final DiscoverFragment rating;

    public StarAnimationRunnable(int i, DiscoverFragment ratingView) {
        this.index = i;
        this.rating = ratingView;
    }

    @Override
    public final void run() {
        int i = this.index;
        DiscoverFragment ratingView = this.rating;
        Intrinsics.checkNotNullParameter(ratingView, "this$0");
        // The peak is built by appending the index to "1.": index 3 gives "1.3" = 1.3, index 0
        // gives 1.0 so the first star has no peak, and index 10 gives "1.10" = 1.1.
        float parseFloat = Float.parseFloat(Intrinsics.stringPlus("1.", Integer.valueOf(i)));
        // The index must be a valid position in starViews, or get throws.
        Object obj = ratingView.starViews.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "stars[x]");
        View view = (View) obj;
        ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{1.0f, parseFloat});
        ofFloat.setInterpolator(new OvershootInterpolator());
        ofFloat.setDuration(250);
        ofFloat.addUpdateListener(new ShareAnimatorListener(view, 0));
        ValueAnimator ofFloat2 = ValueAnimator.ofFloat(new float[]{parseFloat, 1.0f});
        ofFloat2.setInterpolator(new AccelerateInterpolator());
        ofFloat2.setDuration(100);
        ofFloat2.addUpdateListener(new AnimatedUpdateListener(view, 0));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ofFloat).before(ofFloat2);
        AnimatorCallbacks animatorCallbacks = new AnimatorCallbacks();
        animatorCallbacks.onStart = new EmailPromptTextChangedHandler(view, 10);
        animatorSet.addListener(animatorCallbacks);
        animatorSet.start();
    }
}
