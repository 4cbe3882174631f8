// Stand-in for androidx.viewbinding (Android's view-binding runtime, served only outside Maven
// Central): the interface that generated bindings and library views implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
