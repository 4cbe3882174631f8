/*
 * Collects many small UI actions that each run later as a Runnable; the kind picks the action, and
 * run() casts the single target to the type that case works on. The cases dismiss or show popups,
 * forward a payment donation request, hide or measure views, and fade a dim overlay before hiding
 * a share card. Others focus a phone field and raise the keyboard, start an animation, refresh
 * screen data, or hand an in-app message to Braze for display. Each case returns at once, so
 * exactly one action runs per call.
 */
package app.callbacks;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.app.tgtg.activities.orderview.OrderActivity;
import com.app.tgtg.activities.postpurchase.phone.PhonePromptView;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;
import com.app.tgtg.model.remote.item.response.Item;
import com.appboy.Appboy;
import com.appboy.ui.AppboyFeedFragment;
import com.braze.models.inappmessage.IInAppMessage;
import com.braze.support.BrazeLogger;

import app.welrovik.WelroVikView2;
import app.rating.ConfirmPopupBuilder;
import app.rating.LoadingPopup;
import app.checkout2.PaymentFragment;
import checkout.CheckoutListener;
import contactus.ContactUsPresenter;
import app.ui.contactus.ContactUsPopup;
import app.refund.AutoRefundView;
import app.refund.RefundActions;
import app.browse.list2.BrowseMapFragment;
import app.ui.actions.HideShareCardAction;
import app.ui.actions.LocationPickerActivity2;
import app.util.AnimatorCallbacks;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer;

public final class DeferredUiAction implements Runnable {

    // Selects which deferred action run() performs on the target.
    public final int kind;
    /**
     * The expected type depends on kind, so a kind that does not match the target's class fails
     * with ClassCastException when run() casts it.
     */
    public final Object target;

    public DeferredUiAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 6 has no case, so it takes the default branch, along with any kind below 0 or above
        // 15, and target is treated as an IInAppMessage.
        switch (this.kind) {
            case 0:
                bo.app.q_2.a((bo.app.q_2) this.target);
                return;
            case 1:
                {
                    EmbeddedCheckoutFragment fragment = (EmbeddedCheckoutFragment) this.target;
                    // Once the activity is finishing, nothing happens: the loader is left alone
                    // and no error popup is built.
                    if (!fragment.requireActivity().isFinishing()) {
                        LoadingPopup loadingPopup = fragment.loader;
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // The loading popup is closed before the error popup appears, so the two
                        // never show together.
                        ConfirmPopupBuilder popup = new ConfirmPopupBuilder(fragment.requireActivity());
                        popup.setTitle(R.string.missing_provider_popup_title);
                        popup.setMessage(R.string.missing_provider_popup_description);
                        popup.setPositiveText(android.R.string.ok);
                        popup.touchable = true;
                        // requireView() throws if the fragment's view no longer exists, so this
                        // case must run while that view is still present.
                        View view = fragment.requireView();
                        popup.anchorView = view;
                        popup.show();
                    }
                    return;
                }
            case 2:
                {
                    PaymentFragment fragment = (PaymentFragment) this.target;
                    // The item and return URL are read from the fragment's models while it is
                    // still open, and the fragment is dismissed only after the callback returns.
                    CheckoutListener callback = fragment.callback;
                    Item item = fragment.getCheckoutViewModel().getItem();
                    String returnUrl = fragment.getPaymentState().getReturnUrl();
                    callback.onPaymentDonationRequested(item, returnUrl);
                    fragment.dismiss();
                    return;
                }
            case 3:
                {
                    ContactUsPopup popup = (ContactUsPopup) this.target;
                    Runnable pendingAction = popup.getOnConfirmed();
                    // If no confirm action has been set on the popup, this case does nothing.
                    if (pendingAction != null) {
                        pendingAction.run();
                    }
                    return;
                }
            case 4:
                {
                    ConstraintLayout layout = (ConstraintLayout) this.target;
                    // GONE also removes the layout from layout passes, unlike INVISIBLE.
                    layout.setVisibility(View.GONE);
                    return;
                }
            case 5:
                {
                    LocationPickerActivity2 activity = (LocationPickerActivity2) this.target;
                    Rect rect = new Rect();
                    ((LinearLayout) activity.findViewById(R.id.bottomSheetBehaviorLayout)).getGlobalVisibleRect(rect);
                    ((LinearLayout) activity.findViewById(R.id.btnDistanceSelector)).getGlobalVisibleRect(activity.distanceSelectorBounds);
                    return;
                }
            case 7:
                {
                    BrowseMapFragment fragment = (BrowseMapFragment) this.target;
                    // onResume is called directly on the fragment, outside the normal lifecycle,
                    // to rerun its resume work.
                    fragment.onResume();
                    return;
                }
            case 8:
                {
                    OrderActivity activity = (OrderActivity) this.target;
                    // The dim overlay fades to fully transparent over 150 ms, and
                    // HideShareCardAction with kind 3 runs on the activity only when that
                    // animation ends.
                    ViewPropertyAnimator animator = ((ImageView) activity.findViewById(R.id.dimView)).animate().alpha(0.0F)
                            .setDuration(150L);
                    AnimatorCallbacks callbacks = new AnimatorCallbacks();
                    callbacks.onEnd = new HideShareCardAction(activity, 3);
                    animator.setListener(callbacks).start();
                    return;
                }
            case 9:
                {
                    PhonePromptView promptView = (PhonePromptView) this.target;
                    promptView.tvHint.setText(promptView.hostContext.getString(R.string.phone_promt_hint));
                    // The field takes focus before the keyboard is requested, because
                    // showSoftInput acts on the view that currently holds focus.
                    promptView.etPhoneNumber.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) promptView.getContext()
                            .getSystemService("input_method");
                    // getSystemService can return null; in that case the field keeps focus but no
                    // keyboard is shown.
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(promptView.etPhoneNumber, 1);
                    }
                    return;
                }
            case 10:
                {
                    WelroVikView2 momentView = (WelroVikView2) this.target;
                    ((LottieAnimationView) momentView.findViewById(R.id.lottieArrow)).playAnimation();
                    return;
                }
            case 11:
                {
                    HiddenStoresActivity activity = (HiddenStoresActivity) this.target;
                    activity.getViewModel().refresh();
                    return;
                }
            case 12:
                {
                    ContactUsPresenter presenter = (ContactUsPresenter) this.target;
                    // The title and description are set before showHelperBox, so the box appears
                    // already showing the general texts.
                    presenter.getView().setHelperBoxTitle(R.string.contact_us_helper_box_general_title);
                    presenter.getView().setHelperBoxDescription(R.string.contact_us_helper_box_general_description);
                    presenter.getView().showHelperBox();
                    return;
                }
            case 13:
                {
                    AutoRefundView refundView = (AutoRefundView) this.target;
                    RefundActions presenter = refundView.presenter;
                    presenter.onBack();
                    return;
                }
            case 14:
                Appboy.d((Appboy) this.target);
                return;
            case 15:
                AppboyFeedFragment.j((AppboyFeedFragment) this.target);
                return;
            default:
                {
                    IInAppMessage message = (IInAppMessage) this.target;
                    // Logs under the BackgroundInAppMessagePreparer tag, then asks the shared
                    // in-app message manager to display the message, passing false as the second
                    // argument.
                    BrazeLogger.d(BrazeLogger.getBrazeLogTag(BackgroundInAppMessagePreparer.class), "Displaying in-app message.");
                    BrazeInAppMessageManager.getInstance().displayInAppMessage(message, false);
                    return;
                }
        }
    }
}
