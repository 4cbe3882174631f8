/*
 * Resets a list's progress footer: id 0 treats target as an ItemListView, and any other id treats
 * it as an OrderListFragment. Each branch clears its adapter, then adds one disabled ProgressItem
 * when its own condition holds. It fails through NullChecks when the adapter or swipe layout is
 * missing.
 */
package favorites.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.tgtg.activities.main.fragments.favorites.ItemListView;

import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import app.orders.OrderListFragment;
import app.session.NullChecks;

public final class ListRefreshRunnable implements Runnable {

    /**
     * Selects the branch and the cast applied to target, so id and target must be created as a
     * matching pair.
     */
    public final int id;

    public final Object target;

    /**
     * Passed through unchanged; each branch compares it to a different value.
     */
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
                ItemAdapter footerAdapter = itemListView.footerAdapter;
                if (footerAdapter != null) {
                    footerAdapter.clear();
                    // Example: with impressions disabled, state 2 gets a progress item and state 1
                    // leaves the footer empty; with impressions enabled, the footer always stays
                    // empty.
                    if (!itemListView.getImpressionsEnabled() && listState != 1) {
                        ItemAdapter footerAdapter2 = itemListView.footerAdapter;
                        if (footerAdapter2 != null) {
                            AbstractItem[] items = new AbstractItem[1];
                            AbstractItem item = new ProgressItem();
                            item.withEnabled(false);
                            items[0] = item;
                            footerAdapter2.add(items);
                            return;
                        } else {
                            // throw null runs only if throwUninitialized returns, and then fails
                            // with a NullPointerException.
                            NullChecks.throwUninitialized("footerAdapter");
                            throw null;
                        }
                    }
                    return;
                }
                NullChecks.throwUninitialized("footerAdapter");
                throw null;
            default:
                OrderListFragment orderListFragment = (OrderListFragment) this.target;
                int fragmentState = this.state;
                NullChecks.requireNonNullParam(orderListFragment, "this$0");
                // The header adapter is both cleared and refilled in this branch; requireNotNull
                // fails on a null adapter before clear runs.
                ItemAdapter footerAdapter3 = orderListFragment.getHeaderAdapter();
                NullChecks.requireNotNull(footerAdapter3);
                footerAdapter3.clear();
                SwipeRefreshLayout swipeRefreshLayout = orderListFragment.swipeLayout;
                if (swipeRefreshLayout == null) {
                    NullChecks.throwUninitialized("swipeLayout");
                    throw null;
                }
                // The footer is added only when swipeRefreshLayout is not refreshing and state is
                // non-zero. This differs from the ItemListView case, which tests state != 1.
                if (!swipeRefreshLayout.isRefreshing() && fragmentState != 0) {
                    ItemAdapter footerAdapter4 = orderListFragment.getHeaderAdapter();
                    NullChecks.requireNotNull(footerAdapter4);
                    // A one-element array holding a disabled ProgressItem, the same footer the
                    // ItemListView branch adds.
                    AbstractItem[] items = new AbstractItem[1];
                    AbstractItem item = new ProgressItem();
                    item.withEnabled(false);
                    items[0] = item;
                    footerAdapter4.add(items);
                    return;
                }
                return;
        }
    }
}
