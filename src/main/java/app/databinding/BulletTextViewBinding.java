/*
 * Inflates the bullet row and finds its text view by tag rather than by id; setTitle stores the
 * value and shows it at once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.tgtg.R;

/** Views of R.layout.bullet_text_view; the title variable is shown in the text bound as "binding_1". */
public final class BulletTextViewBinding {
    public final View root;
    private final TextView titleView;
    private String title;

    private BulletTextViewBinding(View root) {
        this.root = root;
        this.titleView = root.findViewWithTag("binding_1");
    }

    /**
     * The inflater never attaches the view itself; when attachToParent is true the view is added
     * afterwards, which needs a non-null parent.
     */
    public static BulletTextViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bullet_text_view, parent, false);
        if (attachToParent) parent.addView(root);
        return new BulletTextViewBinding(root);
    }

    /**
     * Returns the last value given to setTitle, not the view's current text, and null before any
     * call.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }
}
