/*
 * Performs a one-time injection of a splash activity when its context becomes available.
 */
package app.ui;

import android.content.Context;

import com.app.tgtg.activities.SplashActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public class SplashInjectionListener implements OnContextAvailableListener {
    public final InjectableActivity activity;
    
    public SplashInjectionListener(final InjectableActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onContextAvailable(final Context context) {
        // The flag turns later callbacks into no-ops. The cast to SplashActivity throws unless the
        // activity really is one.
        if (!this.activity.injected) {
            this.activity.injected = true;
            ((SplashInjector) this.activity.generatedComponent()).inject((SplashActivity) this.activity);
        }
    }
}
