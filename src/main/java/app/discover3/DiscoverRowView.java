/*
 * Base view of the discover cards: a vertical LinearLayout that stores the bound item and a
 * favourite-click callback for other code to read. Subclasses override setDiscoverRow to bind
 * their own row type, and this base version ignores the row.
 */
package app.discover3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.app.tgtg.activities.tabdiscover.model.DiscoverItem;

import app.discover.rows.DiscoverRow;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base of the cards a Discover list or carousel shows: each binds its row and may hold an item.
 */
public class DiscoverRowView extends LinearLayout {
    protected View itemContainer;
    private DiscoverItem item;
    /**
     * Only stored here; code that reads it through the getter is what invokes it.
     */
    private Function0<Unit> favoriteOnClickLister;

    public DiscoverRowView(Context context) {
        // Passes null attributes and style 0, so cards built in code get no XML attributes.
        this(context, null, 0);
    }

    public DiscoverRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public void setDiscoverRow(DiscoverRow discoverRow) {
    }

    public DiscoverItem getItem() {
        return item;
    }

    public void setItem(DiscoverItem item) {
        this.item = item;
    }

    public Function0<Unit> getFavoriteOnClickLister() {
        return favoriteOnClickLister;
    }

    public void setFavoriteOnClickLister(Function0<Unit> favoriteOnClickLister) {
        this.favoriteOnClickLister = favoriteOnClickLister;
    }
}
