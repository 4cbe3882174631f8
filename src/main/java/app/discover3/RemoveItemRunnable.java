/*
 * Runnable that drops a carousel's row from the discover feed. It finds the first row of the same
 * class as the carousel's bucket, removes it from the adapter's items, notifies the adapter of
 * that position, and sets UserSession.lastUpdated to 0. When no row of that class remains, nothing
 * changes. The holder must be a DiscoverCarouselView for the cast to succeed.
 */
package app.discover3;

import java.util.Objects;

import m5.UserSession;

public final class RemoveItemRunnable implements Runnable {
    public final DiscoverAdapter adapter;
    public final DiscoverRowView holder;

    public RemoveItemRunnable(DiscoverAdapter discoverAdapter, DiscoverRowView discoverRowView) {
        this.adapter = discoverAdapter;
        this.holder = discoverRowView;
    }

    @Override
    public final void run() {
        DiscoverAdapter discoverAdapter = this.adapter;
        DiscoverRowView discoverRowView = this.holder;
        Objects.requireNonNull(discoverAdapter);
        int indexOfType = discoverAdapter.indexOfType(((DiscoverCarouselView) discoverRowView).getBucket());
        if (indexOfType != -1) {
            discoverAdapter.items.remove(indexOfType);
            discoverAdapter.notifyItemRemoved(indexOfType);
            UserSession session = UserSession.EMPTY;
            Objects.requireNonNull(UserSession.Companion);
            UserSession.lastUpdated = 0;
        }
    }
}
