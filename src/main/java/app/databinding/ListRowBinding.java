package app.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * view is the second LinearLayout argument, not the first.
 */
public final class ListRowBinding {
    public final LinearLayout view;
    public final ImageView icon;
    public final TextView textView;

    public ListRowBinding(LinearLayout linearLayout, LinearLayout linearLayout2, ImageView imageView, TextView textView) {
        this.view = linearLayout2;
        this.icon = imageView;
        this.textView = textView;
    }
}
