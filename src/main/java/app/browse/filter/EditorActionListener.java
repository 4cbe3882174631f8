/*
 * Handles editor actions for three screens, with the constructor's type choosing how the stored
 * target is cast and what runs. Type 0 closes a search filter after its update callback runs. Type
 * 1 clicks a phone prompt's positive button. Any other type clicks an add-voucher screen's
 * continue button.
 */
package app.browse.filter;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.postpurchase.phone.PhonePromptView;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int type;
    public final Object target;

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The target is cast to the class that matches the type, so a mismatched pair throws
        // ClassCastException on the first action.
        switch (this.type) {
            case 0: {
                SearchFilterView searchView = (SearchFilterView) this.target;
                Intrinsics.checkNotNullParameter(searchView, "this$0");
                // Only action id 6 starts the update. Both branches return false, so this listener
                // leaves the action unconsumed.
                if (i == 6) {
                    ((EditText) searchView.findViewById(R.id.searchText)).getText().toString();
                    // The callback runs before setExpanded(false), so it still sees the view
                    // expanded.
                    searchView.getOnUpdate().invoke(searchView);
                    searchView.setExpanded(false);
                    return false;
                }
                return false;
            }
            case 1: {
                PhonePromptView promptView = (PhonePromptView) this.target;
                Objects.requireNonNull(promptView);
                // Matches a key event with action 1 and key code 66, or action id 6. A null key
                // event can only match through the action id.
                if ((keyEvent != null && keyEvent.getAction() == 1 && keyEvent.getKeyCode() == 66) || i == 6) {
                    promptView.btnPositive.performClick();
                }
                // Returns true even when nothing was clicked, so every action is reported as
                // consumed.
                return true;
            }
            default: {
                AddVoucherActivity activity = (AddVoucherActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Same trigger as the phone prompt. The button is looked up on each press and
                // passed to Intrinsics.checkNotNull before the click.
                if ((keyEvent != null && keyEvent.getAction() == 1 && keyEvent.getKeyCode() == 66) || i == 6) {
                    Button button = (Button) activity.findViewById(R.id.btnContinue);
                    Intrinsics.checkNotNull(button);
                    button.performClick();
                }
                return true;
            }
        }
    }

    public EditorActionListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
