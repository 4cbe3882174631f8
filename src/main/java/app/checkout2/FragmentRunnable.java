/*
 * Runs one of two deferred actions picked by id. Id 0 treats the target as the embedded checkout
 * fragment, stores the flag as its cancelRequested and asks the view model to cancel the order.
 * Any other id treats the target as a MainPresenter and sets search visibility from the flag.
 */
package app.checkout2;

import app.main.MainPresenter;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentRunnable implements Runnable
{
    public final int id;
    public final Object target;
    public final boolean value;

    public FragmentRunnable(Object target, boolean value, int id) {
        this.id = id;
        this.target = target;
        this.value = value;
    }
    
    @Override
    public final void run() {
        switch (this.id) {
            case 0: {
                final EmbeddedCheckoutFragment fragment = (EmbeddedCheckoutFragment)this.target;
                final boolean cancelRequested = this.value;
                final EmbeddedCheckoutFragment.Companion factory = EmbeddedCheckoutFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The flag is set before cancelOrder, so AbortStateObserver can tell whether to
                // report the resulting abort state.
                fragment.cancelRequested = cancelRequested;
                fragment.getViewModel().cancelOrder();
                break;
            }
            default: {
                final MainPresenter presenter = (MainPresenter)this.target;
                final boolean visible = this.value;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                presenter.setSearchVisible(visible);
                break;
            }
        }
    }
}
