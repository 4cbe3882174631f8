/*
 * Runs one of three UI actions on a target that is held as a plain Object and cast when the action
 * runs; the kind given at construction picks the action. Kind 0 clears a BrowseListFragment's
 * footer adapter and may then append a disabled ProgressItem. Kind 1 plays a grow-then-shrink
 * animation on one star of a StarTransitionHelper. Any other kind moves a DiscoverCarouselView to
 * its next page, wrapping to the first, and updates its dots.
 */
package app.browse.list2;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.discover3.DiscoverCarouselView;
import app.itemview.ActionConsumer;
import app.order.reminder.StarTransitionHelper;
import app.order.reminder.ValueAnimatorListener;
import app.util.AnimatorCallbacks;
import com.app.tgtg.R;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import kotlin.jvm.internal.Intrinsics;
import branolin.SoldOutAnimatorListener;

public final class DotsAutoAdvance implements Runnable {
    /**
     * The real type must match kind, or the cast in run throws ClassCastException.
     */
    public final Object target;
    /**
     * For kind 0 this is only compared with 1, for kind 1 it is the star index and the scale
     * digits, and otherwise it is the carousel page now shown.
     */
    public final int position;
    public final int kind;

    public DotsAutoAdvance(int position, LinearLayout target, int kind) {
        this.kind = kind;
        this.position = position;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BrowseListFragment list = (BrowseListFragment) this.target;
                int x = this.position;
                Intrinsics.checkNotNullParameter(list, "this$0");
                ItemAdapter footerAdapter = list.footerAdapter;
                // The footer adapter is assigned later in the fragment's life, so reading it while
                // it is still null throws UninitializedPropertyAccessException.
                if (footerAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("footerAdapter");
                        throw null;
                } else {
                    // Clearing first means each run leaves the footer with zero or one progress
                    // item, never a growing pile.
                    footerAdapter.clear();
                    View view = list.getView();
                    // A footer item is appended only when the view and swipe layout exist, the
                    // layout is not refreshing, and position is not 1.
                    if ((view == null ? null : view.findViewById(R.id.swipeRefreshLayout)) != null) {
                        view = list.getView();
                        if (!((SwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.swipeRefreshLayout))).isRefreshing()) {
                            if (x != 1) {
                                footerAdapter = list.footerAdapter;
                                if (footerAdapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("footerAdapter");
                                        throw null;
                                }

                                ProgressItem footerItem = new ProgressItem();
                                footerItem.withEnabled(false);
                                footerAdapter.add(footerItem);
                            }
                        }
                    }

                    return;
                }
            }
            case 1: {
                int x = this.position;
                StarTransitionHelper helper = (StarTransitionHelper) this.target;
                Intrinsics.checkNotNullParameter(helper, "this$0");
                // The peak scale is built by appending x as the fractional digits: x = 2 gives
                // 1.2, x = 4 gives 1.4, and x = 10 gives "1.10", which parses to 1.1.
                float increasedSize = Float.parseFloat(Intrinsics.stringPlus("1.", x));
                // x must be a valid index into the helper's star list.
                Object starObject = helper.getStarViews().get(x);
                Intrinsics.checkNotNullExpressionValue(starObject, "stars[x]");
                View star = (View) starObject;
                // Grow phase: 250 ms from 1.0 to the peak, with an overshoot interpolator that
                // briefly passes the peak before settling.
                ValueAnimator growAnimator = ValueAnimator.ofFloat(new float[]{1.0F, increasedSize});
                growAnimator.setInterpolator(new OvershootInterpolator());
                growAnimator.setDuration(250L);
                growAnimator.addUpdateListener(new SoldOutAnimatorListener(star, 1));
                // Shrink phase: 100 ms from the peak back to 1.0, speeding up; both phases
                // together take 350 ms.
                ValueAnimator shrinkAnimator = ValueAnimator.ofFloat(new float[]{increasedSize, 1.0F});
                shrinkAnimator.setInterpolator(new AccelerateInterpolator());
                shrinkAnimator.setDuration(100L);
                shrinkAnimator.addUpdateListener(new ValueAnimatorListener(star, 0));
                AnimatorSet aniSet = new AnimatorSet();
                // before() chains the two, so shrinking starts only once growing ends.
                aniSet.play(growAnimator).before(shrinkAnimator);
                AnimatorCallbacks animatorListener = new AnimatorCallbacks();
                animatorListener.onStart = new ActionConsumer(star, 3);
                aniSet.addListener(animatorListener);
                aniSet.start();
                return;
            }
            default: {
                int pos = this.position;
                DiscoverCarouselView carousel = (DiscoverCarouselView) this.target;
                boolean autoScroll = DiscoverCarouselView.autoScrollEnabled;
                Intrinsics.checkNotNullParameter(carousel, "this$0");

                try {
                    // The shared static flag is read at run time, so switching it off stops a
                    // pending advance from moving the carousel.
                    if (DiscoverCarouselView.autoScrollEnabled) {
                        // Example with three items: pos 0 scrolls to 1, pos 1 scrolls to 2, and
                        // pos 2 fails this test but equals size - 1, so the list wraps to 0. A pos
                        // of 3 or more matches neither test and does nothing.
                        int next = pos + 1;
                        if (next < carousel.getAdapter().getItems().size()) {
                            ((RecyclerView) carousel.findViewById(R.id.carouselList)).smoothScrollToPosition(next);
                            carousel.updateDots(next);
                        } else if (pos == carousel.getAdapter().getItems().size() - 1) {
                            ((RecyclerView) carousel.findViewById(R.id.carouselList)).smoothScrollToPosition(0);
                            carousel.updateDots(0);
                        }
                    }

                    return;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Fixes kind at 0 for the footer branch, with the target typed as BrowseListFragment.
     */
    public DotsAutoAdvance(BrowseListFragment target, int position) {
        this.kind = 0;
        this.target = target;
        this.position = position;
    }
}
