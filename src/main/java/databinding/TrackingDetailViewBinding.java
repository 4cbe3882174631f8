/*
 * Data binding for the tracking detail screen; it only looks up its back button, title and content
 * layout.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.app.tgtg.R;

/** Binding of R.layout.tracking_detail_view; it binds no variables. */
public class TrackingDetailViewBinding extends ViewDataBinding {
    public final ImageButton backButton;
    public final TextView titleText;
    public final LinearLayout contentLayout;

    public TrackingDetailViewBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        backButton = root.findViewById(R.id.btnBack);
        // The field names differ from the layout ids: titleText comes from toolbarTitle and
        // contentLayout from llDescription.
        titleText = root.findViewById(R.id.toolbarTitle);
        contentLayout = root.findViewById(R.id.llDescription);
    }

    /**
     * Empty, since there is no variable to copy into the views.
     */
    @Override
    public void c() {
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
