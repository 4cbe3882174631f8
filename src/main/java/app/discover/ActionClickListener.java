/*
 * Click listener whose action is fixed by kind at construction. Kind 0 closes a dialog and opens
 * the system application-details settings screen for the fragment's own package, and every other
 * kind passes the click on to an ImageOnlyCardView.
 */
package app.discover;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.tgtg.activities.main.fragments.FragmentMyStore;
import com.braze.ui.widget.ImageOnlyCardView;

import java.util.Objects;

public final class ActionClickListener implements View.OnClickListener
{

    public final int kind;
    public final Object target;
    public final Object payload;
    
    /**
     * With kind 0, target must be a FragmentMyStore and payload an AlertDialog. Any other kind
     * expects a Braze ImageOnlyCardView, whose own click handling takes over.
     */
    public ActionClickListener(final Object target, final Object payload, final int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            default:
                ((ImageOnlyCardView)this.target).performClick();
                return;
            case 0:
                final FragmentMyStore fragmentMyStore = (FragmentMyStore)this.target;
                final AlertDialog dialog = (AlertDialog)this.payload;
                final int i = FragmentMyStore.defaultFlags;
                // Throws before the dialog is dismissed if no fragment was given.
                Objects.requireNonNull(fragmentMyStore);
                dialog.dismiss();
                // getActivity() must be non-null here, so the fragment has to be attached when the
                // button is clicked; the URI reads "package:" followed by the package name.
                final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + fragmentMyStore.getActivity().getPackageName()));
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setFlags(268435456);
                fragmentMyStore.startActivity(intent);
                break;
        }
    }
}
