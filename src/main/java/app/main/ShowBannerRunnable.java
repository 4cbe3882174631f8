package app.main;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.tgtg.R;
import com.app.tgtg.customview.AlertBanner;
import com.app.tgtg.customview.BottomFadingScrollView;

/**
 * Shows the alert banner and animates it and the popup pieces back into place. The banner, scroll
 * box and triangle slide to translationY 0, and the banner and popup background fade to alpha 1.
 * Both run with a linear 400 ms animation.
 */
public final class ShowBannerRunnable implements Runnable {
    public final boolean animateFade;
    public final boolean animateTranslation;
    public final MainView2 owner;

    public ShowBannerRunnable(MainView2 mainView, boolean z10, boolean z11) {
        this.owner = mainView;
        this.animateTranslation = z10;
        this.animateFade = z11;
    }

    @Override
    public final void run() {
        MainView2 owner = this.owner;
        AlertBanner banner = (AlertBanner) owner.findViewById(R.id.alertBanner);
        banner.setVisibility(View.VISIBLE);
        // The two flags only decide whether the banner is prepared for animating first. The slide
        // and fade below run either way.
        if (this.animateTranslation || this.animateFade) {
            owner.prepareBannerAnimation();
        }
        ((AlertBanner) owner.findViewById(R.id.alertBanner)).clearAnimation();
        View[] movingViews = {(AlertBanner) owner.findViewById(R.id.alertBanner),
                (BottomFadingScrollView) owner.findViewById(R.id.svPopupBox),
                (ImageView) owner.findViewById(R.id.ivTriangle)};
        // The loop bounds match the array sizes, three moving views and two fading views. Adding a
        // view means changing the bound too.
        for (int i = 0; i < 3; i++) {
            movingViews[i].animate().translationY(0.0f).setInterpolator(new LinearInterpolator()).setDuration(400L).start();
        }
        View[] fadingViews = {(AlertBanner) owner.findViewById(R.id.alertBanner),
                (ConstraintLayout) owner.findViewById(R.id.clPopupBackground)};
        for (int i = 0; i < 2; i++) {
            fadingViews[i].animate().alpha(1.0f).setInterpolator(new LinearInterpolator()).setDuration(400L).start();
        }
    }
}
