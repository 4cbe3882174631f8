package app.ui;

import android.content.Context;

import com.app.tgtg.activities.SplashActivity;

import app.context.ContextAvailableListener;

public class SplashInjectionListener implements ContextAvailableListener {
    public final InjectableActivity activity;
    
    public SplashInjectionListener(final InjectableActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onContextAvailable(final Context context) {
        // The flag makes injection run once even if the context becomes available again.
        if (!this.activity.injected) {
            this.activity.injected = true;
            ((SplashInjector) this.activity.generatedComponent()).inject((SplashActivity) this.activity);
        }
    }
}
