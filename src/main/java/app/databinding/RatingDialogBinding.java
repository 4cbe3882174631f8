/*
 * Base data binding for a rating dialog with a title, body text, five star images, a reasons list,
 * a bag contents editor and positive and negative buttons. It passes the binding component, the
 * root view and an int to ViewDataBinding and stores the child views as final fields. A subclass
 * must supply those views in the constructor's fixed parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.app.tgtg.customview.ActionEditText;

public abstract class RatingDialogBinding extends ViewDataBinding {
    /**
     * Set to 0 in the static block below; being final, it cannot change afterwards.
     */
    public static final int DEFAULT_VALUE;
    public final LinearLayout bagContentsLayout;
    public final TextView bodyText;
    public final View border;
    public final Space bottomSpace;
    public final Button btnNegative;
    public final Button btnPositive;
    public final ActionEditText editBagContents;
    public final ImageView ivClose;
    public final LinearLayout reasonsList;
    public final TextView reasonsTitle;
    public final ScrollView scrollViewForList;
    public final ImageView starFive;
    public final ImageView starFour;
    public final ImageView starOne;
    public final ImageView starThree;
    public final ImageView starTwo;
    public final TextView titleText;
    public final Space topSpace;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The third argument is passed unchanged to the ViewDataBinding constructor.
     * clContainerContent and ratingBottomSheet are accepted but not stored.
     */
    public RatingDialogBinding(Object object, View view, int i, LinearLayout linearLayout, TextView textView, View view2, Space space, Button button, Button button2, LinearLayout clContainerContent, ActionEditText actionEditText, ImageView imageView, ConstraintLayout ratingBottomSheet, LinearLayout reasonsList, TextView reasonsTitle, ScrollView scrollView, ImageView starFive, ImageView starFour, ImageView starOne, ImageView starThree, ImageView starTwo, TextView textView9, Space space2) {
        super(object, view, i);
        this.bagContentsLayout = linearLayout;
        this.bodyText = textView;
        this.border = view2;
        this.bottomSpace = space;
        this.btnNegative = button;
        this.btnPositive = button2;
        this.editBagContents = actionEditText;
        this.ivClose = imageView;
        this.reasonsList = reasonsList;
        this.reasonsTitle = reasonsTitle;
        this.scrollViewForList = scrollView;
        this.starFive = starFive;
        this.starFour = starFour;
        this.starOne = starOne;
        this.starThree = starThree;
        this.starTwo = starTwo;
        // RatingDialogBindingImpl passes the view registered under R.id.title here, so that view
        // becomes titleText.
        this.titleText = textView9;
        this.topSpace = space2;
    }
}
