/*
 * Exposes a list's RecyclerView and its message TextView. Both RelativeLayouts and the trailing
 * View passed to the constructor are not kept.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemListBinding {
    public final RecyclerView listView;
    public final TextView messageView;

    public ItemListBinding(RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RecyclerView recyclerView, TextView textView, View v) {
        this.listView = recyclerView;
        this.messageView = textView;
    }
}
