/*
 * Keeps the footer's title, which is the only TextView argument, and its container, which is the
 * last of the three RelativeLayouts. The other six arguments are dropped.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemFooterBinding {
    public final RelativeLayout container;
    public final TextView title;

    public ItemFooterBinding(RelativeLayout relativeLayout, View view, ImageView imageView, ImageView imageView2, LinearLayout linearLayout, RelativeLayout relativeLayout2, TextView textView, RelativeLayout relativeLayout3) {
        this.title = textView;
        this.container = relativeLayout3;
    }
}
