/*
 * Packs a deferred action with two arguments into a Runnable. The kind selects the case, and run()
 * casts target and secondary to that case's types. Besides handing values to library static
 * methods, one case removes a discover row from a carousel adapter and then notifies the adapter's
 * removal listener.
 */
package app.callbacks;

import android.app.Activity;
import android.graphics.Bitmap;

import bo.app.r1_2;
import bo.app.u1_2;

import com.appboy.Appboy;
import com.appboy.lrucache.AppboyLruImageLoader;

import app.discover3.DiscoverRowView;
import app.discover3.IxneLorCardView;
import app.discover.carousel.StoreCarouselAdapter;
import androidx.core.util.Consumer;

public final class DeferredBitmapTask implements Runnable {

    public final int kind;
    public final Object secondary;
    public final Object target;

    public DeferredBitmapTask(Object target, Object secondary, int kind) {
        this.kind = kind;
        this.target = target;
        this.secondary = secondary;
    }

    @Override
    public final void run() {
        // A kind with no case here, such as 1, returns without doing anything.
        switch (this.kind) {
            case 0:
                bo.app.e_2.b((bo.app.e_2) this.target, (r1_2) this.secondary);
                return;
            case 2:
                {
                    DiscoverRowView rowView = (DiscoverRowView) this.target;
                    StoreCarouselAdapter adapter = (StoreCarouselAdapter) this.secondary;
                    // The row is looked up by its bucket. A result of -1 means the row is not in
                    // the list, so nothing is removed or notified, but the listener below still
                    // receives TRUE.
                    int position = adapter.indexOfRow(((IxneLorCardView) rowView).getBucket());
                    if (position != -1) {
                        adapter.getItems().remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                    io.reactivex.functions.Consumer<? super Boolean> removalListener = adapter.getOnRowRemoved();
                    if (removalListener != null) {
                        try {
                            removalListener.accept(Boolean.TRUE);
                        } catch (Exception e) {
                            // RxJava's Consumer.accept can throw checked exceptions, which run()
                            // cannot declare, so Exceptions.propagate rethrows them wrapped as
                            // unchecked exceptions.
                            throw io.reactivex.exceptions.Exceptions.propagate(e);
                        }
                    }
                    return;
                }
            case 3:
                Appboy.B((Appboy) this.target, (u1_2) this.secondary);
                return;
            case 4:
                Appboy.D((Appboy) this.target, (Activity) this.secondary);
                return;
            case 5:
                AppboyLruImageLoader.c_2.a((AppboyLruImageLoader.c_2) this.target, (Bitmap) this.secondary);
                return;
        }
    }
}
