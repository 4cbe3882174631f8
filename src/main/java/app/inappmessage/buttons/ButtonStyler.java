/*
 * Styles the buttons of an in-app message by matching each view with the message button at the
 * same index. setButtons hides views that have no matching button and hands Button views to
 * setButton. setButton copies the text, content description and text color, then sets a
 * state-dependent background. That background holds two copies of a ripple resource whose inner
 * gradient layer takes the button's background color and border color, with a stroke width that
 * depends on focus. Both border widths come from dimension resources.
 */
package app.inappmessage.buttons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;

import com.braze.ui.R;
import com.braze.models.inappmessage.MessageButton;
import com.braze.ui.inappmessage.utils.InAppMessageViewUtils;

import java.util.List;

public class ButtonStyler {
    /**
     * Creates a button drawable from resources.
     *
     * @param focused If true, the returned drawable will represent a button that has focus. If
     *                false, this drawable will represent the enabled, but not focused state.
     */
    private static Drawable getButtonDrawable(Context context, MessageButton messageButton,
                                              int uniformDefaultBorderPixelWidth, int uniformFocusedBorderPixelWidth, boolean focused) {
        // A fresh drawable is loaded for each call, and mutate() gives it its own state, so the
        // stroke and color set below do not leak into other drawables loaded from the same
        // resource.
        Drawable buttonDrawable = getDrawable(context, R.drawable.com_braze_inappmessage_button_background);
        buttonDrawable.mutate();

        // Requires the resource to inflate to a RippleDrawable with a GradientDrawable layer under
        // this id; any other shape throws ClassCastException here.
        RippleDrawable rippleDrawable = (RippleDrawable) buttonDrawable;
        final GradientDrawable buttonBackground = (GradientDrawable) rippleDrawable.findDrawableByLayerId(
            R.id.com_braze_inappmessage_button_background_ripple_internal_gradient);
        // Only the stroke width depends on focus; the border color and fill are the same for both
        // states.
        buttonBackground.setStroke(focused
                ? uniformFocusedBorderPixelWidth
                : uniformDefaultBorderPixelWidth,
            messageButton.getBorderColor());

        buttonBackground.setColor(messageButton.getBackgroundColor());
        return buttonDrawable;
    }


    private static Drawable getDrawable(Context context, int id) {
        // Uses the theme-less Resources.getDrawable(int), so the drawable is resolved without the
        // context's theme.
        return context.getResources().getDrawable(id);
    }

    /**
     * Expects a non-null messageButton; setButtons only calls this for indexes that have one.
     */
    private static void setButton(Button buttonView, MessageButton messageButton, int uniformDefaultBorderPixelWidth,
                                  int uniformFocusedBorderPixelWidth) {
        buttonView.setText(messageButton.getText());
        // Sets the text as the content description as well
        String buttonText = messageButton.getText();
        buttonView.setContentDescription(buttonText);
        InAppMessageViewUtils.setTextViewColor(buttonView, messageButton.getTextColor());

        // Create a new Drawable for each state
        StateListDrawable stateListDrawable = new StateListDrawable();

        // Clears the view's StateListAnimator so that no state-driven property animation runs on
        // top of the custom background.
        buttonView.setStateListAnimator(null);

        // Two separate drawables are built because each mutated copy keeps its own stroke width.
        Drawable normalDrawable =
            getButtonDrawable(buttonView.getContext(), messageButton, uniformDefaultBorderPixelWidth,
                uniformFocusedBorderPixelWidth, false);
        Drawable focusedDrawable =
            getButtonDrawable(buttonView.getContext(), messageButton, uniformDefaultBorderPixelWidth,
                uniformFocusedBorderPixelWidth, true);

        // Add focus state before enabled state
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        // StateListDrawable uses the first state set that matches, in the order added. A focused
        // button is usually also enabled, so adding the enabled state first would hide the focused
        // border.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        buttonView.setBackground(stateListDrawable);
    }


    /**
     * buttonViews drives the loop; messageButtons may be shorter or longer, and any extra message
     * buttons are ignored.
     */
    public static void setButtons(List<View> buttonViews, List<MessageButton> messageButtons) {
        for (int i = 0; i < buttonViews.size(); i++) {
            View buttonView = buttonViews.get(i);
            // Null past the end of messageButtons; the null value never reaches setButton because
            // the check below hides that view first.
            MessageButton messageButton = i < messageButtons.size() ? messageButtons.get(i) : null;
            int uniformDefaultBorderPixelWidth =
                buttonView.getContext().getResources().getDimensionPixelSize(
                    R.dimen.com_braze_inappmessage_button_border_stroke);
            int uniformFocusedBorderPixelWidth =
                buttonView.getContext().getResources().getDimensionPixelSize(
                    R.dimen.com_braze_inappmessage_button_border_stroke_focused);

            // Example: three views and two message buttons hide the view at index 2. A view with a
            // match that is not a Button is left unchanged.
            if (messageButtons.size() <= i) {
                buttonView.setVisibility(View.GONE);
            } else if (buttonView instanceof Button) {
                setButton((Button) buttonView, messageButton,
                    uniformDefaultBorderPixelWidth, uniformFocusedBorderPixelWidth);
            }
        }
    }
}
