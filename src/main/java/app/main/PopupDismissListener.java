/*
 * Forwards a popup window's dismissal to a Kotlin callback, invoking it with no arguments and
 * discarding its result.
 */
package app.main;

import android.widget.PopupWindow;

import kotlin.jvm.functions.Function0;

/**
 * The owner is stored but not read when the popup is dismissed.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final Function0 onDismissCallback;
    public final MainView2 owner;

    public PopupDismissListener(MainView2 mainView, Function0 function0) {
        this.owner = mainView;
        this.onDismissCallback = function0;
    }

    @Override
    public final void onDismiss() {
        this.onDismissCallback.invoke();
    }
}
