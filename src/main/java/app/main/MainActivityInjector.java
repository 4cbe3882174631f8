/*
 * Entry point the activity's generated component is cast to. Its inject method fills a
 * MainActivity's dependencies.
 */
package app.main;

import com.app.tgtg.activities.main.MainActivity;

public interface MainActivityInjector {
    void inject(MainActivity mainActivity);
}
