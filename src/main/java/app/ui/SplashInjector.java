/*
 * Component contract that injects dependencies into a SplashActivity.
 */
package app.ui;

import com.app.tgtg.activities.SplashActivity;

public interface SplashInjector {
    void inject(SplashActivity activity);
}
