/*
 * Injects the main activity's dependencies through the host's generated component the first time
 * its context becomes available.
 */
package app.main;

import android.content.Context;

import com.app.tgtg.activities.main.MainActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public class ActivityInjectionListener implements OnContextAvailableListener {
    public final BaseMainActivity host;

    public ActivityInjectionListener(BaseMainActivity baseActivity) {
        this.host = baseActivity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // The injected flag keeps a second callback from injecting again. The host must really be
        // a MainActivity, or the cast fails.
        if (this.host.injected) {
            return;
        }
        this.host.injected = true;
        ((MainActivityInjector) this.host.generatedComponent()).inject((MainActivity) this.host);
    }
}
