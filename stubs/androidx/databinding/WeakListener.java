// Stand-in for androidx.databinding.WeakListener (data-binding runtime, not on Maven Central),
// under the member names the app's generated bindings use: a = the LiveData observer, c = the
// observed target, a() = stop observing.
package androidx.databinding;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class WeakListener extends WeakReference<ViewDataBinding> {
    public final ViewDataBinding.LiveDataListener a;
    public final int localFieldId;
    public Object c;

    WeakListener(ViewDataBinding binding, int localFieldId, ViewDataBinding.LiveDataListener observable,
            ReferenceQueue<ViewDataBinding> queue) {
        super(binding, queue);
        this.localFieldId = localFieldId;
        this.a = observable;
    }

    public boolean a() {
        boolean wasObserving = c != null;
        if (wasObserving) a.b(c);
        c = null;
        return wasObserving;
    }
}
