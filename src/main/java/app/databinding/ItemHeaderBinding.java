/*
 * Binds a header row whose root is a LinearLayout and keeps its icon, title and subtitle views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemHeaderBinding {
    public final ImageView icon;
    public final TextView subtitle;
    public final TextView title;

    public ItemHeaderBinding(LinearLayout linearLayout, ImageView imageView, LinearLayout linearLayout2, TextView textView, TextView textView2) {
        this.icon = imageView;
        this.title = textView;
        this.subtitle = textView2;
    }

    public static ItemHeaderBinding bind(View root) {
        // Casting root throws ClassCastException if root is not a LinearLayout. The root and the
        // textContainer lookup are passed in but not stored, and any id absent from root leaves
        // its field null.
        return new ItemHeaderBinding((LinearLayout) root, root.findViewById(com.app.tgtg.R.id.icon),
                root.findViewById(com.app.tgtg.R.id.textContainer), root.findViewById(com.app.tgtg.R.id.title),
                root.findViewById(com.app.tgtg.R.id.subtitle));
    }
}
