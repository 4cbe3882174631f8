/*
 * Binds a layout that has no variables. The constructor marks the binding dirty with bit 0x1, and
 * c() only clears the flags, so nothing is written to the views. e() reports pending work while
 * any bit is set, and j() never reports a change.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.tgtg.R;
import com.app.tgtg.customview.BottomFadingScrollView;

public class ToolbarDescriptionBindingImpl extends ToolbarDescriptionBinding  {

    public long mDirtyFlags;
    /**
     * Maps six view ids to indices 1 to 6 of the 7-slot bindings array; index 0 is the root, whose
     * tag the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        SparseIntArray sIntArray = new SparseIntArray();
        sViewsWithIds = sIntArray;
        sIntArray.put(R.id.toolbar, 1);
        sIntArray.put(R.id.btnBack, 2);
        sIntArray.put(R.id.toolbarTitle, 3);
        sIntArray.put(R.id.toolBarBorder, 4);
        sIntArray.put(R.id.scrollView, 5);
        sIntArray.put(R.id.llDescription, 6);
    }

    public ToolbarDescriptionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.i(bindingComponent, root, 7, sViewsWithIds));
    }

    private ToolbarDescriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index from the id map is cast to the type the superclass expects; for example,
        // index 2 (btnBack) becomes backButton and index 6 (llDescription) becomes
        // descriptionContainer.
        super(bindingComponent, root, 0
                , (ImageButton) bindings[2]
                , (LinearLayout) bindings[6]
                , (BottomFadingScrollView) bindings[5]
                , (View) bindings[4]
                , (ConstraintLayout) bindings[1]
                , (TextView) bindings[3]
        );
        this.mDirtyFlags = -1L;

        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        l();
    }

    @Override
    public boolean j(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void c() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean e() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
