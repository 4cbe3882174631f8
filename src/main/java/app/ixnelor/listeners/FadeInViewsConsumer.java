/*
 * Starts both views' fade-in animations at once: each rises to full opacity and moves up by 10 dp,
 * converted with DimensionUtils.dpToPx, over 300 ms. The primary view's animator gets a listener
 * whose end callback does nothing, replacing any listener left on that view's reused animator. The
 * caller's listener is attached only to the secondary view. The emitted Animator is ignored.
 */
package app.ixnelor.listeners;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import app.util.AnimatorCallbacks;
import app.util.DimensionUtils;
import io.reactivex.functions.Consumer;

/**
 * Fades in and slides up the primary and secondary views.
 */
public final class FadeInViewsConsumer implements Consumer<Animator> {
	public final View primaryView;
	public final View secondaryView;
	public final Animator.AnimatorListener animationListener;

	@Override
	public final void accept(Animator value) {
		View primaryView = this.primaryView;
		View secondaryView = this.secondaryView;
		Animator.AnimatorListener animationListener = this.animationListener;
		ViewPropertyAnimator primaryAnimator = primaryView.animate().alpha(1.0F).translationYBy(-(float) DimensionUtils.dpToPx(10)).setDuration(300L);
		AnimatorCallbacks endListener = new AnimatorCallbacks();
		endListener.onEnd = animator -> { };
		primaryAnimator.setListener(endListener);
		secondaryView.animate().alpha(1.0F).translationYBy(-(float) DimensionUtils.dpToPx(10)).setDuration(300L).setListener(animationListener);
	}

	public FadeInViewsConsumer(View primaryView, View secondaryView, Animator.AnimatorListener animationListener) {
		this.primaryView = primaryView;
		this.secondaryView = secondaryView;
		this.animationListener = animationListener;
	}
}
