/*
 * Click listener that ignores every click; it holds no state, so the single INSTANCE serves every
 * caller.
 */
package app.discover;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();
    
    @Override
    public final void onClick(View view) {
    }
}
