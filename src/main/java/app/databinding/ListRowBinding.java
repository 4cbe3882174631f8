/*
 * Binds a list row and exposes its inner row layout, icon and text, each of the layout and the
 * text under two field names.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.app.tgtg.R;

public final class ListRowBinding {
    public final LinearLayout view;
    public final ImageView icon;
    public final TextView textView;
    public final TextView text;
    public final LinearLayout rowLayout;

    public ListRowBinding(LinearLayout linearLayout, LinearLayout linearLayout2, ImageView imageView, TextView textView) {
        // view and rowLayout refer to the same LinearLayout, as do textView and text for the
        // TextView. The outer root is not stored.
        this.view = linearLayout2;
        this.icon = imageView;
        this.textView = textView;
        this.text = textView;
        this.rowLayout = linearLayout2;
    }

    public static ListRowBinding bind(View root) {
        // Casting root to LinearLayout throws ClassCastException for any other view type.
        return new ListRowBinding((LinearLayout) root, root.findViewById(R.id.rowLayout), root.findViewById(R.id.icon), root.findViewById(R.id.text));
    }
}
