/*
 * Treats any touch event as a click and then hides the view. One shared stateless instance serves
 * every view, and returning false leaves the event unconsumed.
 */
package app.main;

import android.view.MotionEvent;
import android.view.View;

public final class ClickToHideListener implements View.OnTouchListener {
    public static final ClickToHideListener INSTANCE = new ClickToHideListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.performClick();
        view.setVisibility(View.GONE);
        return false;
    }
}
