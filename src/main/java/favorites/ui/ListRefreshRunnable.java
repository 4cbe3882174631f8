package favorites.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.tgtg.activities.main.fragments.favorites.ItemListView;

import app.adapter.FooterAdapter;
import app.footer.FooterItem;
import app.item.ListItem;
import app.orders.OrderListFragment;
import app.session.NullChecks;

/**
 * Resets a list's footer adapter when run. id 0 targets an ItemListView, and any other id targets
 * an OrderListFragment. state is tested differently in each case.
 */
public final class ListRefreshRunnable implements Runnable {

    public final int id;

    public final Object target;

    public final int state;

    public ListRefreshRunnable(Object obj, int state, int id) {
        this.id = id;
        this.target = obj;
        this.state = state;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                ItemListView itemListView = (ItemListView) this.target;
                int listState = this.state;
                NullChecks.requireNonNullParam(itemListView, "this$0");
                FooterAdapter footerAdapter = itemListView.footerAdapter;
                // A null footerAdapter throws instead of being skipped. Otherwise the adapter is
                // always cleared, and one disabled FooterItem is added back only when impressions
                // are off and state is not 1.
                if (footerAdapter != null) {
                    footerAdapter.clear();
                    if (!itemListView.impressionsEnabled && listState != 1) {
                        FooterAdapter footerAdapter2 = itemListView.footerAdapter;
                        if (footerAdapter2 != null) {
                            ListItem[] items = new ListItem[1];
                            ListItem item = new FooterItem();
                            item.enabled = false;
                            items[0] = item;
                            footerAdapter2.add(items);
                            return;
                        } else {
                            NullChecks.throwUninitialized("footerAdapter");
                            throw null;
                        }
                    }
                    return;
                }
                // If throwUninitialized returns, throw null still ends this path.
                NullChecks.throwUninitialized("footerAdapter");
                throw null;
            default:
                OrderListFragment orderListFragment = (OrderListFragment) this.target;
                int fragmentState = this.state;
                NullChecks.requireNonNullParam(orderListFragment, "this$0");
                // headerAdapter must be non-null here, because requireNotNull runs before clear.
                FooterAdapter footerAdapter3 = orderListFragment.headerAdapter;
                NullChecks.requireNotNull(footerAdapter3);
                footerAdapter3.clear();
                SwipeRefreshLayout swipeRefreshLayout = orderListFragment.swipeLayout;
                if (swipeRefreshLayout == null) {
                    NullChecks.throwUninitialized("swipeLayout");
                    throw null;
                }
                // The footer is added only when swipeRefreshLayout.c is false and state is
                // non-zero. This differs from the ItemListView case, which tests state != 1.
                if (!swipeRefreshLayout.c && fragmentState != 0) {
                    FooterAdapter footerAdapter4 = orderListFragment.headerAdapter;
                    NullChecks.requireNotNull(footerAdapter4);
                    ListItem[] items = new ListItem[1];
                    ListItem item = new FooterItem();
                    item.enabled = false;
                    items[0] = item;
                    footerAdapter4.add(items);
                    return;
                }
                return;
        }
    }
}
