/*
 * Gives typed access to the views of layout order_rating_bottom_sheet. inflate expands the layout
 * and hands the root to the private constructor, which looks up each child once by id so callers
 * read fields instead of calling findViewById. The root must be a CoordinatorLayout, because the
 * cast in inflate requires it. All fields are set once at construction, and getRoot returns the
 * same inflated root.
 */
package com.app.tgtg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.app.tgtg.R;
import com.app.tgtg.customview.ActionEditText;

/** View binding of layout order_rating_bottom_sheet, as the view-binding generator writes it. */
public final class OrderRatingBottomSheetBinding implements ViewBinding {
  private final CoordinatorLayout rootView;
  public final LinearLayout bagContentsScope;
  public final TextView bodyText;
  public final Space bottomSpace;
  public final Button btnNegative;
  public final Button btnPositive;
  public final View divider;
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
  public final TextView title;
  public final Space topSpace;

  private OrderRatingBottomSheetBinding(CoordinatorLayout rootView) {
    this.rootView = rootView;
    // findViewById returns null for an id the inflated layout lacks, and these fields would then
    // hold null, since nothing here checks them.
    bagContentsScope = rootView.findViewById(R.id.bagContentsScope);
    bodyText = rootView.findViewById(R.id.bodyText);
    bottomSpace = rootView.findViewById(R.id.bottomSpace);
    btnNegative = rootView.findViewById(R.id.btnNegative);
    btnPositive = rootView.findViewById(R.id.btnPositive);
    divider = rootView.findViewById(R.id.divider);
    editBagContents = rootView.findViewById(R.id.editBagContents);
    ivClose = rootView.findViewById(R.id.ivClose);
    reasonsList = rootView.findViewById(R.id.reasonsList);
    reasonsTitle = rootView.findViewById(R.id.reasonsTitle);
    scrollViewForList = rootView.findViewById(R.id.scrollViewForList);
    starFive = rootView.findViewById(R.id.starFive);
    starFour = rootView.findViewById(R.id.starFour);
    starOne = rootView.findViewById(R.id.starOne);
    starThree = rootView.findViewById(R.id.starThree);
    starTwo = rootView.findViewById(R.id.starTwo);
    title = rootView.findViewById(R.id.title);
    topSpace = rootView.findViewById(R.id.topSpace);
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the root's layout parameters from XML are not
   * applied to any container.
   */
  public static OrderRatingBottomSheetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OrderRatingBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view by hand afterwards, so the inflated root
    // is returned rather than the parent; the parent is still used to build layout parameters.
    View root = inflater.inflate(R.layout.order_rating_bottom_sheet, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return new OrderRatingBottomSheetBinding((CoordinatorLayout) root);
  }
}
