/*
 * Handles two unrelated callbacks in one Consumer, and the kind field picks which one runs. For
 * kind 0, a picked LatLngInfo is saved on the LocationPickerModel held in target, then pushed as a
 * MapArea to the camera Consumer held in extra. Any other kind treats the accepted value as an
 * ended Animator and builds the next stage of the email prompt's entrance, then unhooks the extra
 * callbacks from that animator. target and extra are cast per kind, so constructor arguments that
 * do not match the kind fail with ClassCastException inside accept.
 */
package app.locationpicker;

import android.animation.Animator;
import android.view.ViewPropertyAnimator;

import app.postpurchase.email.EmailPromptViewAnimationListener;
import app.util.AnimatorCallbacks;
import io.reactivex.functions.Consumer;
import app.session.Intrinsics;
import com.app.tgtg.activities.postpurchase.email.EmailPromptView;
import com.app.tgtg.model.remote.item.LatLngInfo;
import maps.MapArea;

public final class EmailPromptAnimationEndHandler implements Consumer {
    /**
     * Selects the branch in accept; 0 is the location case and every other value is the email
     * prompt case.
     */
    public final int kind;

    public final Object target;

    public final Object extra;

    public EmailPromptAnimationEndHandler(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override // app.util3.Consumer
    public final void accept(Object obj) throws Exception {
        switch (this.kind) {
            case 0:
                LocationPickerModel locationPickerModel = (LocationPickerModel) this.target;
                Consumer consumer = (Consumer) this.extra;
                LatLngInfo latLngInfo = (LatLngInfo) obj;
                Intrinsics.requireNonNullParam(locationPickerModel, "this$0");
                Intrinsics.requireNonNullParam(consumer, "$cameraUpdateConsumer");
                Intrinsics.requireNonNullParam(latLngInfo, "location");
                // The location is saved before the camera update is sent, so anything reacting to
                // the new MapArea already sees it stored.
                locationPickerModel.saveLocation(latLngInfo);
                consumer.accept(new MapArea(latLngInfo));
                return;
            default:
                EmailPromptView emailPromptView = (EmailPromptView) this.target;
                AnimatorCallbacks animatorCallbacks = (AnimatorCallbacks) this.extra;
                Animator animator = (Animator) obj;
                // Each fade waits 800 ms and then runs for 800 ms, so the buttons and hint are
                // fully opaque 1600 ms after the previous animation ended.
                emailPromptView.btnNegative.animate().alpha(1.0f).setDuration(800L).setStartDelay(800L).start();
                emailPromptView.btnPositive.animate().alpha(1.0f).setDuration(800L).setStartDelay(800L).start();
                emailPromptView.tvHint.animate().alpha(1.0f).setDuration(800L).setStartDelay(800L).start();
                emailPromptView.logo.setMaxProgress(0.5f);
                AnimatorCallbacks animatorCallbacks2 = new AnimatorCallbacks();
                // The email field fades in over 200 ms after a 200 ms delay, while its horizontal
                // scale grows back to 1 over 400 ms.
                emailPromptView.tfEmail.animate().alpha(1.0f).setDuration(200L).setStartDelay(200L).start();
                ViewPropertyAnimator scaleAnimator = emailPromptView.tfEmail.animate().scaleX(1.0f).setDuration(400L);
                // The end hook is assigned before the listener is attached and started, so the
                // scale animation cannot finish without it.
                animatorCallbacks2.onEnd = new EmailPromptViewAnimationListener(emailPromptView, animatorCallbacks2);
                scaleAnimator.setListener(animatorCallbacks2).start();
                // Detaching the extra callbacks from the ended animator keeps a later run of that
                // animator from repeating this setup.
                animator.removeListener(animatorCallbacks);
                return;
        }
    }
}
