/*
 * Item binder for the discover screen that, when a store entry in a carousel is bound to an
 * action, opens a StorePreviewBottomSheet over the DiscoverFragment's activity, titled with the
 * carousel's title.
 */
package app.discover;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.tgtg.model.remote.item.StoreInformation;

import app.discover.carousel.StoreListAdapter;
import app.session.NullChecks;
import app.store.view.StorePreviewBottomSheet;
import app.binding.ItemBinder;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class BucketHeaderListener implements ItemBinder {
    
    public final DiscoverFragment fragment;
    
    public BucketHeaderListener(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }
    
    @Override
    public final void bind(final Object obj, final Object obj2) {
        Fragment this$0 = this.fragment;
        StoreInformation item = (StoreInformation) obj;
        StoreListAdapter subItemAdapter = (StoreListAdapter) obj2;
        
        NullChecks.requireNonNullParam(this$0, "this$0");
        NullChecks.requireNotNullNamed(item, "item");
        NullChecks.requireNotNullNamed(subItemAdapter, "subItemAdapter");
        String title = subItemAdapter.getTitle();
        // Entries without a store id are ignored, so no sheet opens for them.
        if (item.getStore_id() != null) {
            FragmentActivity activity = this$0.requireActivity();
            NullChecks.requireNotNullNamed(activity, "requireActivity()");
            // The title is only required to be non-null once a sheet is actually going to be
            // built.
            NullChecks.requireNotNull(title);
            // Each call creates its own scope on the IO dispatcher and hands it to the sheet.
            CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
            StorePreviewBottomSheet storePreviewBottomSheet = new StorePreviewBottomSheet(activity, title, item, scope);
            storePreviewBottomSheet.show();
        }
    }
    
}
