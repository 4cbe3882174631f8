/*
 * Holds only the tooltip's root view, which the caller hands in.
 */
package app.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The add-to-favourites tooltip of the item screen. */
public final class FavoriteTooltipBinding {
    public final ConstraintLayout toolTip;

    public FavoriteTooltipBinding(ConstraintLayout toolTip) {
        this.toolTip = toolTip;
    }
}
