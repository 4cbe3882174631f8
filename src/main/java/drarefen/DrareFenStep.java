/*
 * Presenter for the phone-number explanation prompt. It fills the shared prompt view with its
 * texts, image and animation, logs the screen view, and passes the user's answer to the
 * coordinator.
 */
package drarefen;

import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsTracker;

import com.app.tgtg.R;

import java.util.ArrayList;

public class DrareFenStep extends v4.PromptPresenter {
    /**
     * Always cast to PromptCoordinator below, so any other PromptCallback makes both click
     * handlers throw ClassCastException.
     */
    public final PromptCallback host;

    public DrareFenStep(v4.PromptView view, PromptCallback host) {
        super(view);
        this.host = host;
    }

    @Override
    public void setUpView() {
        view.setHeader(R.string.phone_explanation_title);
        view.setDescription(R.string.phone_explanation_description);
        view.setPositiveBtnText(R.string.phone_explanation_positive_button);
        view.setNegativBtnText(R.string.phone_explanation_negative_button);
        view.setImage(R.drawable.sms_speech_bubble);
        view.setAnimation("message.json");
        // Logged on every setUpView call, so repeated setups count as repeated screen views.
        AnalyticsTracker.INSTANCE.trackEvent(AnalyticsEvent.SCREEN_PHONE_NUMBER);
    }

    @Override
    public void onNegativeClick() {
        ((PromptCoordinator) host).proceed(false);
    }

    /**
     * Only a positive answer removes PHONE_PROMPT from the pending list before proceeding; a
     * negative answer leaves it pending.
     */
    @Override
    public void onPositiveClick() {
        ((ArrayList) ((PromptCoordinator) host).pendingPrompts).remove("PHONE_PROMPT");
        ((PromptCoordinator) host).proceed(true);
    }
}
