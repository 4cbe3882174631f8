/*
 * Declares the injection call BaseApplication.onCreate makes on the application.
 */
package app.di;

import com.app.tgtg.MainApplication;

public interface AppInjector {
    void inject(MainApplication MainApplication);
}
