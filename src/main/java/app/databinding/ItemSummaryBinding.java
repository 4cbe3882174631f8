/*
 * Keeps the second RelativeLayout as root and the second TextView as infoMessage. The first of
 * each, the third TextView and the View are dropped.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemSummaryBinding {
    public final TextView infoMessage;
    public final RelativeLayout root;

    public ItemSummaryBinding(RelativeLayout relativeLayout, TextView textView, RelativeLayout relativeLayout2, TextView textView2, TextView textView3, View v) {
        this.root = relativeLayout2;
        this.infoMessage = textView2;
    }
}
