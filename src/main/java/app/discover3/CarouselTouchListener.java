/*
 * Touch listener that forwards every event on the carousel to the carousel's GestureDetector and
 * returns the detector's result. An event therefore counts as consumed only when the detector
 * handles it. If the detector has not been set yet, it throws an uninitialized-property exception
 * naming mDetector instead of dropping the event.
 */
package app.discover3;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class CarouselTouchListener implements View.OnTouchListener {
    public final DiscoverCarouselView carousel;

    public CarouselTouchListener(DiscoverCarouselView discoverCarouselView) {
        this.carousel = discoverCarouselView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        DiscoverCarouselView discoverCarouselView = this.carousel;
        Intrinsics.checkNotNullParameter(discoverCarouselView, "this$0");
        GestureDetector gestureDetector = discoverCarouselView.getGestureDetector();
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(motionEvent);
        }
        Intrinsics.throwUninitializedPropertyAccessException("mDetector");
        throw null;
    }
}
