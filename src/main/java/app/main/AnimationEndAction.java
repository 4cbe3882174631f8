package app.main;

import android.view.View;
import android.view.ViewPropertyAnimator;


/**
 * Kind 0 fades and slides the view out after 3000 ms, then sets it to GONE. Any other kind hides
 * it at once.
 */
public final class AnimationEndAction implements Runnable {
    public final int kind;
    public final View view;

    public AnimationEndAction(View view, int i10) {
        this.kind = i10;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Fade out and slide up after a delay, then hide the view.
                View view = this.view;
                ViewPropertyAnimator animator = view.animate();
                // The 400 ms fade only begins after the 3000 ms start delay.
                animator.setDuration(400L);
                animator.alpha(0.0f);
                animator.translationY(-40.0f);
                animator.setStartDelay(3000L);
                animator.withEndAction(new DelayedActionRunnable(view, 0));
                animator.start();
                break;
            }
            default:
                this.view.setVisibility(View.GONE);
                break;
        }
    }
}
