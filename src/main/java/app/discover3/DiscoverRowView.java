package app.discover3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.app.tgtg.activities.tabdiscover.model.DiscoverItem;

import app.discover.rows.DiscoverRow;

/**
 * Base of the cards a Discover list or carousel shows: each binds its row and may hold an item.
 */
public class DiscoverRowView extends FrameLayout {
    protected View itemContainer;
    private DiscoverItem item;

    public DiscoverRowView(Context context) {
        this(context, null, 0);
    }

    public DiscoverRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDiscoverRow(DiscoverRow discoverRow) {
    }

    public DiscoverItem getItem() {
        return item;
    }

    public void setItem(DiscoverItem item) {
        this.item = item;
    }
}
