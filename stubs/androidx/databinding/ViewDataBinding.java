// Stand-in for androidx.databinding.ViewDataBinding (data-binding runtime, not on Maven Central),
// under the member names the app's generated bindings use: i = map the layout's views, c = execute
// bindings, e = has pending bindings, a = property changed, j = on field change, l = request a
// rebind, d = the LiveData listeners, k = the lifecycle owner, m = registering observers now,
// p = the reference queue.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import java.lang.ref.ReferenceQueue;

public abstract class ViewDataBinding implements ViewBinding {
    public static final ReferenceQueue<ViewDataBinding> p = new ReferenceQueue<>();

    public final WeakListener[] d;
    public LifecycleOwner k;
    public boolean m;
    private final View root;
    private boolean rebindPending;

    /**
     * bindingComponent is ignored here; the library keeps it for the generated code's binding
     * adapters.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.d = new WeakListener[localFieldCount];
    }

    @Override
    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return k;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        k = owner;
        for (WeakListener listener : d) {
            if (listener != null) listener.a.a(owner);
        }
    }

    /** notifyPropertyChanged: tells property-change callbacks, of which the app registers none. */
    public void a(int fieldId) {
    }

    public abstract void c();

    public abstract boolean e();

    public abstract boolean j(int localFieldId, Object object, int fieldId);

    /**
     * Posts the rebind whatever state the owner k is in. The library skips the request while k is
     * below STARTED, uses a Choreographer frame callback on API 16 and up, and waits until the
     * root is attached to a window.
     */
    public void l() {
        if (rebindPending) return;
        rebindPending = true;
        root.post(this::executePendingBindings);
    }

    /**
     * Always calls c(). The library returns early when e() reports nothing pending, and requests
     * another rebind instead if it is called while already executing.
     */
    public void executePendingBindings() {
        rebindPending = false;
        c();
    }

    void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (!m && j(localFieldId, object, fieldId)) l();
    }

    /**
     * Fills the bindings array from the inflated layout: the root and views tagged "binding_N" go
     * to index N, views whose id is in viewsWithIds to the index given there.
     */
    public static Object[] i(Object component, View root, int numBindings, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapViews(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapViews(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        String text = tag instanceof String ? (String) tag : null;
        int index = -1;
        if (isRoot && text != null && text.startsWith("layout")) {
            int underscore = text.lastIndexOf('_');
            index = underscore > 0 ? parseIndex(text, underscore + 1) : 0;
        } else if (text != null && text.startsWith("binding_")) {
            index = parseIndex(text, 8);
        } else if (view.getId() != View.NO_ID && viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) bindings[index] = view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapViews(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int parseIndex(String text, int start) {
        try {
            return Integer.parseInt(text.substring(start));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Observes one LiveData for a binding; a(owner) sets the owner, c(data) starts, b(data) stops. */
    public static class LiveDataListener implements Observer<Object> {
        public final WeakListener a;
        private LifecycleOwner owner;

        public LiveDataListener(ViewDataBinding binding, int localFieldId, ReferenceQueue<ViewDataBinding> queue) {
            a = new WeakListener(binding, localFieldId, this, queue);
        }

        public void a(LifecycleOwner lifecycleOwner) {
            Object target = a.c;
            if (target != null) b(target);
            owner = lifecycleOwner;
            if (target != null) c(target);
        }

        public void c(Object target) {
            if (owner != null) ((LiveData<?>) target).observe(owner, this);
        }

        public void b(Object target) {
            ((LiveData<?>) target).removeObserver(this);
        }

        @Override
        public void onChanged(Object value) {
            ViewDataBinding binding = a.get();
            if (binding == null) {
                a.a();
            } else {
                binding.handleFieldChange(a.localFieldId, a.c, 0);
            }
        }
    }
}
