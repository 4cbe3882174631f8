/*
 * Concrete binding for the rating dialog. A static table maps each child view id to a slot from 1
 * to 20, and the public constructor obtains a view array sized 21. The private constructor then
 * casts each slot to the type the base class expects. pendingUpdates records whether an update is
 * pending; c clears it and e reports it, both under the same lock on this.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.legacy.widget.Space;

import com.app.tgtg.R;
import com.app.tgtg.customview.ActionEditText;

public class RatingDialogBindingImpl extends RatingDialogBinding {
    /**
     * Slot 0 is left for the root, which the private constructor reads as a CoordinatorLayout, so
     * ids holds only child views.
     */
    public static final SparseIntArray ids = new SparseIntArray();
    /**
     * Starts at -1 from the initializer, becomes 1 in the constructor and becomes 0 after c(). Any
     * nonzero value makes e() return true.
     */
    public long pendingUpdates = -1L;

    static {
        ids.put(R.id.ratingBottomSheet, 1);
        ids.put(R.id.topSpace, 2);
        ids.put(R.id.ivClose, 3);
        ids.put(R.id.title, 4);
        ids.put(R.id.bodyText, 5);
        ids.put(R.id.starOne, 6);
        ids.put(R.id.starTwo, 7);
        ids.put(R.id.starThree, 8);
        ids.put(R.id.starFour, 9);
        ids.put(R.id.starFive, 10);
        ids.put(R.id.reasonsTitle, 11);
        ids.put(R.id.border, 12);
        ids.put(R.id.contentScope, 13);
        ids.put(R.id.scrollViewForList, 14);
        ids.put(R.id.reasonsList, 15);
        ids.put(R.id.bagContentsScope, 16);
        ids.put(R.id.editBagContents, 17);
        ids.put(R.id.btnPositive, 18);
        ids.put(R.id.btnNegative, 19);
        ids.put(R.id.bottomSpace, 20);
    }

    public RatingDialogBindingImpl(DataBindingComponent component, View view) {
        // The count 21 matches slots 0 through 20, which the private constructor reads.
        this(component, view, ViewDataBinding.i(component, view, 21, ids));
    }

    private RatingDialogBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Slots are passed in the order of the base constructor's parameters, not by slot number.
        // For example, slot 16 (bagContentsScope) comes first as bagContentsLayout, and slot 4
        // (R.id.title) arrives as titleText.
        super(component, view, 0, (LinearLayout) bindings[16], (TextView) bindings[5], (View) bindings[12], (Space) bindings[20], (Button) bindings[19],
                (Button) bindings[18], (LinearLayout) bindings[13], (ActionEditText) bindings[17], (ImageView) bindings[3],
                (ConstraintLayout) bindings[1], (LinearLayout) bindings[15], (TextView) bindings[11], (ScrollView) bindings[14],
                (ImageView) bindings[10], (ImageView) bindings[9], (ImageView) bindings[6], (ImageView) bindings[8], (ImageView) bindings[7],
                (TextView) bindings[4], (Space) bindings[2]);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.pendingUpdates = 1;
        }
        l();
    }

    @Override
    public void c() {
        synchronized (this) {
            this.pendingUpdates = 0;
        }
    }

    @Override
    public boolean e() {
        synchronized (this) {
            if (this.pendingUpdates != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean j(int localFieldId, Object object, int fieldId) {
        // Returns false for any arguments.
        return false;
    }
}
