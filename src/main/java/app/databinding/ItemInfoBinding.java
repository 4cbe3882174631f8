/*
 * Keeps six of the twelve constructor arguments as header, caption, divider, content, details and
 * status. The RelativeLayout, the second LinearLayout, the second TextView, the ImageView, the
 * fourth TextView and the second View are dropped.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemInfoBinding {
    public final TextView caption;
    public final LinearLayout content;
    public final LinearLayout details;
    public final View divider;
    public final LinearLayout header;
    public final TextView status;

    public ItemInfoBinding(RelativeLayout relativeLayout, LinearLayout linearLayout, TextView textView, LinearLayout linearLayout2, TextView textView2, View view, LinearLayout linearLayout3, ImageView imageView, LinearLayout linearLayout4, TextView textView3, TextView textView4, View view2) {
        this.header = linearLayout;
        this.caption = textView;
        this.divider = view;
        // content and details are the third and fourth LinearLayouts.
        this.content = linearLayout3;
        this.details = linearLayout4;
        this.status = textView3;
    }
}
