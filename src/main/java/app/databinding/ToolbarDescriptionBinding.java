/*
 * Abstract binding for a toolbar with a back button, title and description area. It keeps three of
 * the six views it receives; the scroll view, border and toolbar arguments are not stored.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.app.tgtg.customview.BottomFadingScrollView;

public abstract class ToolbarDescriptionBinding extends ViewDataBinding {

    public final ImageButton backButton;

    public final LinearLayout descriptionContainer;

    public final TextView titleText;

    /**
     * Arguments are positional, so subclasses must pass them in exactly this order.
     */
    public ToolbarDescriptionBinding(Object obj, View view, int i, ImageButton imageButton, LinearLayout linearLayout, BottomFadingScrollView scrollView, View toolBarBorder, ConstraintLayout toolbar, TextView textView) {
        super(obj, view, i);
        this.backButton = imageButton;
        this.descriptionContainer = linearLayout;
        this.titleText = textView;
    }
}
