package app.checkout2;

import android.view.ViewPropertyAnimator;
import android.widget.TextView;

public final class AnimationHelper
{
    /**
     * Returns the text view's animator set to fade to the given alpha over the given milliseconds,
     * so the caller can chain further settings on it.
     */
    public static ViewPropertyAnimator animateAlpha(TextView textView, float alpha , long duration) {
        return textView.animate().alpha(alpha).setDuration(duration);
    }
}
