/*
 * Keeps seven of the fourteen views passed to its constructor. For each view type the first
 * argument is among the dropped ones, so root is the second RelativeLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemDetailsBinding {
    public final LinearLayout actions;
    public final LinearLayout body;
    public final RelativeLayout footer;
    public final TextView description;
    public final RelativeLayout panel;
    public final RelativeLayout root;
    public final ImageView thumbnail;

    public ItemDetailsBinding(RelativeLayout relativeLayout, RelativeLayout relativeLayout2, TextView textView, TextView textView2, RelativeLayout relativeLayout3, LinearLayout linearLayout, LinearLayout linearLayout2, ImageView imageView, RelativeLayout relativeLayout4, ImageView imageView2, TextView textView3, LinearLayout linearLayout3, View v, View v2) {
        // For example, relativeLayout2, relativeLayout3 and relativeLayout4 become root, panel and
        // footer, while textView3 and both Views are not kept.
        this.root = relativeLayout2;
        this.description = textView2;
        this.panel = relativeLayout3;
        this.body = linearLayout2;
        this.footer = relativeLayout4;
        this.thumbnail = imageView2;
        this.actions = linearLayout3;
    }
}
