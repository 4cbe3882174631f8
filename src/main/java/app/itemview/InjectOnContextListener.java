/*
 * Triggers dependency injection the first time its activity's context becomes available.
 */
package app.itemview;

import android.content.Context;

import com.app.tgtg.activities.itemview.ItemViewActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public class InjectOnContextListener implements OnContextAvailableListener {

    public final InjectableActivity activity;

    public InjectOnContextListener(InjectableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // The flag is set before injecting, so repeated context callbacks inject only once. The
        // cast requires the activity to be an ItemViewActivity.
        if (!activity.injected) {
            activity.injected = true;
            ((ActivityInjector) activity.generatedComponent()).inject((ItemViewActivity) activity);
        }
    }
}
