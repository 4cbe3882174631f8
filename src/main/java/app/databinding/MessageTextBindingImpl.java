/*
 * Binds one String to a TextView. setMessage stores the string and sets bit 0x1 of mDirtyFlags,
 * and the constructor sets bit 0x2. c() takes and clears the bits under the lock and writes the
 * text when either bit is set. No observable fields exist, so j() always reports no change.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.tgtg.R;

public class MessageTextBindingImpl extends MessageTextBinding {
    public long mDirtyFlags;
    /**
     * Maps tvBulletPoint to index 2, which the constructor passes on as bindings[2]; indices 0 and
     * 1 have no id entry and are the views whose tags it clears.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sIntArray = new SparseIntArray();
        sViewsWithIds = sIntArray;
        sIntArray.put(R.id.tvBulletPoint, 2);
    }

    public MessageTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.i(bindingComponent, root, 3, sViewsWithIds));
    }

    private MessageTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[1]);
        this.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        this.messageView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }
        l();
    }

    @Override
    public boolean j(int localFieldId, Object variable, int bindingId) {
        return false;
    }

    @Override
    public void c() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String message = this.message;
        // Mask 3 covers both bits, so the first pass after construction sets the text even before
        // setMessage, possibly to null.
        if ((dirtyFlags & 3) != 0) {
            this.messageView.setText(message);
        }
    }
    @Override
    public boolean e() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void setMessage(String message) {
        this.message = message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        a(1);
        l();
    }
}
