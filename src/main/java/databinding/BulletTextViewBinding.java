/*
 * Data binding for a bullet row whose single variable, title, is copied into titleView only when
 * c() runs.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/** Binding of R.layout.bullet_text_view: the title variable is shown in the text tagged "binding_1". */
public class BulletTextViewBinding extends ViewDataBinding {
    public final TextView titleView;
    private String title;

    public BulletTextViewBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The view is found by tag rather than by id; findViewWithTag returns null when no view
        // carries binding_1.
        titleView = root.findViewWithTag("binding_1");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // The title is stored first, so any later c() shows it.
        this.title = title;
        l();
    }

    @Override
    public void c() {
        titleView.setText(title);
    }

    @Override
    public boolean e() {
        return false;
    }

    @Override
    public boolean j(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
