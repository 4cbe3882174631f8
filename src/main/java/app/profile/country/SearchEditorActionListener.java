/*
 * Editor action listener that tells the owning view's presenter to save when the user confirms
 * input from the keyboard.
 */
package app.profile.country;

import android.view.KeyEvent;
import android.widget.TextView;

import app.session.Intrinsics;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final EditDataView owner;

    public SearchEditorActionListener(EditDataView receiver) {
        this.owner = receiver;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        EditDataView dataView = this.owner;
        Intrinsics.requireNonNullParam((Object) dataView, "this$0");
        // Saves on a key-up (ACTION_UP is 1) of KEYCODE_ENTER (66), or on action id 6,
        // IME_ACTION_DONE. && binds tighter than ||. Returning true consumes every editor action
        // either way.
        if (keyEvent != null && keyEvent.getAction() == 1 && keyEvent.getKeyCode() == 66 || i == 6) {
            EditCountryPresenterContract editCountryPresenterContract = dataView.presenter;
            Intrinsics.requireNotNull(editCountryPresenterContract);
            editCountryPresenterContract.onSaveClicked();
        }
        return true;
    }
}
