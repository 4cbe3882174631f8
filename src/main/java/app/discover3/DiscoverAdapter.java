/*
 * RecyclerView adapter for the discover feed, holding one DiscoverRow per position in items. Each
 * row's layout resource id doubles as its view type. onCreateViewHolder maps that id to a row view
 * class, attaches a self-removal runnable to the row kinds that can drop out of the feed, and
 * hands bucket views the shared view pool and consumers. onBindViewHolder then gives each view its
 * row. The consumer fields are copied into views when the views are created, so they must be
 * assigned before the first layout; views built earlier keep the values they received.
 */
package app.discover3;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.adyen.checkout.card.AdapterScrollListener;
import com.app.tgtg.R;
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem;
import com.app.tgtg.model.remote.discover.response.ItemBucket;
import com.app.tgtg.model.remote.item.StoreInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callbacks.DeferredTask;
import app.discover.carousel.CarouselItemView;
import app.discover.carousel.SearchAdapter;
import app.discover.carousel.StoreListAdapter;
import app.discover.rows.DiscoverRow;
import app.main.DeferredUiRunnable;
import app.tasks.ActionRunnable;
import app.binding.ItemBinder;
import io.reactivex.functions.Consumer;

public class DiscoverAdapter extends RecyclerView.Adapter {
    /**
     * Item binder given to every BucketListFragment when it is created.
     */
    public ItemBinder<CarouselItemView, SearchAdapter> bucketConsumer;
    /**
     * Given to every BucketListFragment at creation; a view built before this is assigned receives
     * null.
     */
    public Consumer<DiscoverItem> favoriteClickConsumer;
    /**
     * Passed to bucket views as their favorite adapter consumer.
     */
    public Consumer<SearchAdapter> favoriteConsumer;
    /**
     * Rows in feed order. The self-removal runnables remove from this list directly and must call
     * notifyItemRemoved with the same position right after.
     */
    public final List<DiscoverRow> items = new ArrayList();
    /**
     * Item binder for SupermarketBucketView rows.
     */
    public ItemBinder<StoreInformation, StoreListAdapter> storeConsumer;
    /**
     * One pool shared by all bucket and supermarket rows, so their nested lists can reuse item
     * views across rows.
     */
    public final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    /** Where each bucket row, by its position in the feed, was scrolled to. */
    public final Map<Integer, Parcelable> scrollStates = new HashMap<>();

    /**
     * Holder that keeps the row view typed as DiscoverRowView; the same view is the holder's
     * itemView.
     */
    public class DiscoverViewHolder extends RecyclerView.ViewHolder {
        public DiscoverRowView row;

        public DiscoverViewHolder(DiscoverRowView discoverRowView) {
            super(discoverRowView);
            this.row = discoverRowView;
        }
    }

    /** Returns the position of the first row of the same class as the given one, or -1. */
    public final int indexOfType(DiscoverRow discoverRow) {
        int i = 0;
        while (i < this.items.size()) {
            // Matches on exact runtime class, so subclasses do not match and only the first row of
            // a class is ever found; for example, with rows [A, B, A] and an A row the result is
            // 0.
            if (!this.items.get(i).getClass().equals(discoverRow.getClass())) {
                i++;
            } else {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Because the layout id is returned here, onCreateViewHolder receives a layout resource id
        // as its viewType.
        return this.items.get(i).getLayoutFile();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DiscoverViewHolder discoverViewHolder = (DiscoverViewHolder) viewHolder;
        DiscoverRow discoverRow = this.items.get(i);
        // Set on every bind because holders are reused for other positions.
        discoverViewHolder.row.setDiscoverRow(discoverRow);
        DiscoverRowView discoverRowView = discoverViewHolder.row;
        // Bucket lists are also told their adapter position.
        if (discoverRowView instanceof BucketListFragment) {
            ((BucketListFragment) discoverRowView).setVerticalPosition(i);
        }
        if (discoverRow instanceof ItemBucket) {
            ItemBucket itemBucket = (ItemBucket) discoverRow;
            // A favorite bucket's holder is made non-recyclable, so RecyclerView will not reuse it
            // for another row while the flag stays off.
            if (itemBucket.isFavorite()) {
                discoverViewHolder.setIsRecyclable(false);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        DiscoverRowView discoverRowView;
        // Three layout ids are checked with if before the switch; an id matching none of the cases
        // below ends in the inner default, which builds a bucket list.
        if (i != R.layout.discover_almost_sold_out_view) {
            if (i != R.layout.discover_supermarket_bucket_view) {
                if (i != R.layout.discover_wecare_view) {
                    switch (i) {
                        case R.layout.discover_carousel: {
                            DiscoverCarouselView discoverCarouselView = new DiscoverCarouselView(viewGroup.getContext());
                            discoverRowView = discoverCarouselView;
                            // The carousel removes the first row of its bucket's class through
                            // RemoveItemRunnable.
                            discoverCarouselView.setSelfRemovalRunnable(new RemoveItemRunnable(this, discoverRowView));
                            break;
                        }
                        case R.layout.discover_donation_view:
                            discoverRowView = new DonationCardView(viewGroup.getContext());
                            break;
                        default:
                            switch (i) {
                                case R.layout.discover_location_view:
                                    discoverRowView = new LocationCardView(viewGroup.getContext());
                                    break;
                                case R.layout.discover_no_recommendation: {
                                    NoRecommendationView noRecommendationView = new NoRecommendationView(viewGroup.getContext());
                                    discoverRowView = noRecommendationView;
                                    noRecommendationView.setSelfRemovalRunnable(new DeferredTask(this, discoverRowView, 2));
                                    break;
                                }
                                case R.layout.discover_not_live_here_view:
                                    discoverRowView = new NotLiveHereView(viewGroup.getContext());
                                    break;
                                case R.layout.discover_nothing_within_distance_view:
                                    discoverRowView = new NothingWithinDistanceView(viewGroup.getContext());
                                    break;
                                case R.layout.discover_rating: {
                                    DiscoverFragment ratingView = new DiscoverFragment(viewGroup.getContext());
                                    discoverRowView = ratingView;
                                    // Kind 0 marks the rating as handled and removes the rating
                                    // row.
                                    ratingView.setSelfRemovalRunnable(new AdapterActionRunnable(this, discoverRowView, 0));
                                    break;
                                }
                                case R.layout.discover_recommendation_preferences: {
                                    RecommendationPreferencesView recommendationPreferencesView = new RecommendationPreferencesView(viewGroup.getContext());
                                    discoverRowView = recommendationPreferencesView;
                                    recommendationPreferencesView.setSelfRemovalRunnable(new DeferredUiRunnable(this, discoverRowView, 2));
                                    break;
                                }
                                case R.layout.discover_shareable_view: {
                                    WelroVikView welroVikView = new WelroVikView(viewGroup.getContext());
                                    discoverRowView = welroVikView;
                                    welroVikView.setSelfRemovalRunnable(new ActionRunnable(this, discoverRowView, 1));
                                    break;
                                }
                                // Fallback for every other layout id. The consumers are read now,
                                // so later changes to the fields do not reach this view.
                                default: {
                                    BucketListFragment bucketListFragment = new BucketListFragment(viewGroup.getContext());
                                    discoverRowView = bucketListFragment;
                                    bucketListFragment.setScrollListener(new AdapterScrollListener(this));
                                    bucketListFragment.setViewPool(this.viewPool);
                                    bucketListFragment.setItemConsumer(this.bucketConsumer);
                                    bucketListFragment.setFavoriteClickConsumer(this.favoriteClickConsumer);
                                    bucketListFragment.setFavoriteAdapterConsumer(this.favoriteConsumer);
                                    break;
                                }
                            }
                            break;
                    }
                } else {
                    discoverRowView = new WeCareView(viewGroup.getContext());
                }
            } else {
                SupermarketBucketView supermarketBucketView = new SupermarketBucketView(viewGroup.getContext());
                discoverRowView = supermarketBucketView;
                // Supermarket rows share the same pool but bind stores through storeConsumer.
                supermarketBucketView.setViewPool(this.viewPool);
                supermarketBucketView.setItemConsumer(this.storeConsumer);
            }
        } else {
            discoverRowView = new AlmostBranoLin(viewGroup.getContext());
        }
        return new DiscoverViewHolder(discoverRowView);
    }
}
