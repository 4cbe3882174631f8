/*
 * Runs one of several follow-up actions on a target, chosen by kind: hiding a view, starting the
 * star animation and scheduling its next step, sharing an image, marking a rating done, opening an
 * attachment, going back in a web view, or finishing a trampoline activity. Kinds 2 and 7 have no
 * branch and do nothing.
 */
package app.main;

import android.os.Handler;
import android.view.View;

import com.app.tgtg.activities.webview.WebViewActivity;
import com.braze.push.NotificationTrampolineActivity;

import app.location.picker.PickerActionRunnable;
import app.contactus.ContactUsPresenterContract;
import app.contactus.ContactUsView2;
import app.discover3.DiscoverFragment;
import app.order.reminder.StarTransitionHelper;
import app.welrovik.WelroVikPresenterImpl;

/**
 * Counterpart of ActionRunnable. The kind picks the branch, and the target must match that
 * branch's cast. Kinds other than those below do nothing.
 */
public final class DelayedActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedActionRunnable(Object obj, int i10) {
        this.kind = i10;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // This is the end action AnimationEndAction attaches, so the view is hidden only once
            // its fade finishes.
            case 0:
                ((View) this.target).setVisibility(View.GONE);
                break;
            case 1: {
                StarTransitionHelper helper = (StarTransitionHelper) this.target;
                // new Handler() binds to the current thread's Looper, so this must run on a thread
                // that has one. The follow-up with kind 1 runs 500 ms after the star animation
                // starts below.
                new Handler().postDelayed(new PickerActionRunnable(helper, 1), 500L);
                helper.startStarAnimation();
                break;
            }
            case 3:
                ((WelroVikPresenterImpl) this.target).shareImage();
                break;
            case 4:
                ((DiscoverFragment) this.target).markRated();
                break;
            case 5: {
                ContactUsView2 contactUsView = (ContactUsView2) this.target;
                ContactUsPresenterContract presenter = contactUsView.getPresenter();
                presenter.onAttachmentClicked();
                break;
            }
            case 6:
                ((WebViewActivity) this.target).onBackPressed();
                break;
            case 8:
                ((NotificationTrampolineActivity) this.target).finish();
                break;
            default:
                break;
        }
    }
}
