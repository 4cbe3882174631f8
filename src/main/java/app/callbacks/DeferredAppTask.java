/*
 * Wraps one of four deferred actions as a Runnable so that it can run later on whatever thread
 * executes it. The kind chooses the action, and target and secondary hold its two arguments, which
 * run() casts to the types that case needs.
 */
package app.callbacks;

import android.text.Editable;

import com.appboy.Appboy;

import app.main.MainNavigatorImpl;
import app.discover.BaseFragment;
import app.text.TextChangeWatcher;
import androidx.core.util.Consumer;

import java.util.List;

public final class DeferredAppTask implements Runnable {

    public final int kind;
    public final Object secondary;
    public final Object target;

    public DeferredAppTask(Object target, Object secondary, int kind) {
        this.kind = kind;
        this.target = target;
        this.secondary = secondary;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                bo.app.e_2.a((bo.app.e_2) this.target, (List) this.secondary);
                return;
            case 1:
                {
                    MainNavigatorImpl navigator = (MainNavigatorImpl) this.target;
                    BaseFragment newFragment = (BaseFragment) this.secondary;
                    // The fragment is added to the navigator's view first, and then its binding
                    // field is pointed at that same view.
                    navigator.view.addFragment(newFragment);
                    newFragment.binding = navigator.view;
                    return;
                }
            case 2:
                {
                    TextChangeWatcher watcher = (TextChangeWatcher) this.target;
                    Editable editable = (Editable) this.secondary;
                    Consumer<Editable> listener = watcher.listener;
                    // When no listener is set, the edited text is dropped without any other
                    // effect.
                    if (listener != null) {
                        listener.accept(editable);
                    }
                    return;
                }
            // Every kind other than 0, 1 and 2 ends here, so target must be an Appboy and
            // secondary a String or the cast throws ClassCastException.
            default:
                Appboy.q((Appboy) this.target, (String) this.secondary);
                return;
        }
    }
}
