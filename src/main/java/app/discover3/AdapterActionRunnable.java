/*
 * Runnable whose kind picks one of two actions on the owner and self objects given at
 * construction. Kind 0 treats them as a DiscoverAdapter and a rating row view. It records that the
 * rating was handled, then removes the first feed row of the same class as the view's bucket and
 * notifies the adapter. Any other kind hands owner and self to Appboy.runWithContext as Appboy and
 * Context.
 */
package app.discover3;

import android.content.Context;

import com.appboy.Appboy;

import java.util.Objects;

import app.data.local.AppSettings2;
import app.discover.rows.DiscoverRow;
import m5.UserSession;

public final class AdapterActionRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object self;

    public AdapterActionRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.owner = obj;
        this.self = obj2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.self;
        Object obj2 = this.owner;
        switch (i) {
            case 0:
                DiscoverAdapter discoverAdapter = (DiscoverAdapter) obj2;
                DiscoverRowView discoverRowView = (DiscoverRowView) obj;
                Objects.requireNonNull(discoverAdapter);
                DiscoverRow bucket = ((DiscoverFragment) discoverRowView).getBucket();
                // Stored before the lookup, so it is recorded even when no matching row is found.
                AppSettings2.setRatingHandled(true);
                int indexOfType = discoverAdapter.indexOfType(bucket);
                // -1 means no row of that class is in the list; the list, the adapter and
                // UserSession are then left unchanged.
                if (indexOfType != -1) {
                    discoverAdapter.items.remove(indexOfType);
                    // notifyItemRemoved must follow the list change at the same position so the
                    // RecyclerView's positions stay in step with items.
                    discoverAdapter.notifyItemRemoved(indexOfType);
                    UserSession session = UserSession.EMPTY;
                    Objects.requireNonNull(UserSession.Companion);
                    UserSession.lastUpdated = 0;
                }
                return;
            default:
                Appboy.runWithContext((Appboy) obj2, (Context) obj);
                return;
        }
    }
}
