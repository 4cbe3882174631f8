/*
 * Handles a submit in the privacy data-request e-mail popup. It stores the typed text in the
 * activity's view model and runs the matcher on the stored value. A result of -1 starts the
 * follow-up and closes the popup; any other result is shown as an error message.
 */
package privacysettings;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class EmailSubmitConsumer implements Consumer {
    public final EditText emailField;
    public final TextView errorText;
    public final PrivacyActionActivity activity;
    /**
     * Maps an address to an Integer: -1 when valid, otherwise a string resource id for the error
     * message.
     */
    public final kotlin.jvm.functions.Function1 matcher;
    public final PopupWindow popup;

    public EmailSubmitConsumer(PrivacyActionActivity privacyActionActivity, EditText editText, kotlin.jvm.functions.Function1 emailMatcher,
                               TextView textView, PopupWindow popupWindow) {
        this.activity = privacyActionActivity;
        this.emailField = editText;
        this.matcher = emailMatcher;
        this.errorText = textView;
        this.popup = popupWindow;
    }

    @Override
    public final void accept(Object obj) {
        PrivacyActionActivity activity = this.activity;
        EditText emailField = this.emailField;
        kotlin.jvm.functions.Function1 matcher = this.matcher;
        TextView errorText = this.errorText;
        PopupWindow popup = this.popup;
        View view = (View) obj;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(matcher, "$emailMatcher");
        Intrinsics.checkNotNullParameter(popup, "$popupWindow");
        // The view model is written first, so the matcher validates exactly the value the
        // follow-up will read.
        activity.getViewModel().setEmail(emailField.getText().toString());
        Integer errorMsg = (Integer) matcher.invoke(activity.getViewModel().getEmail());
        // Only -1 counts as valid. A null result falls to the else branch, where
        // checkNotNullExpressionValue throws a NullPointerException.
        if (errorMsg != null && errorMsg.intValue() == -1) {
            // INVISIBLE hides the error but keeps its space in the layout.
            errorText.setVisibility(View.INVISIBLE);
            // The follow-up runs while the popup is still showing; dismiss comes after.
            new DataRequestListener(activity).invoke();
            popup.dismiss();
        } else {
            Intrinsics.checkNotNullExpressionValue(errorMsg, "errorMsg");
            // The Integer is passed to setText as a resource id, so it must name a real string
            // resource.
            errorText.setText(errorMsg.intValue());
            errorText.setVisibility(View.VISIBLE);
        }
    }
}
