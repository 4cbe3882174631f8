/*
 * Holds the message bar's root LinearLayout together with its icon and label views, which are
 * looked up once when bind wraps a root view.
 */
package com.app.tgtg.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.app.tgtg.R;

/** View binding of layout message_bar_view, as the view-binding generator writes it. */
public final class MessageBarViewBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView icon;
  public final TextView label;

  private MessageBarViewBinding(LinearLayout rootView) {
    this.rootView = rootView;
    icon = rootView.findViewById(R.id.icon);
    label = rootView.findViewById(R.id.label);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MessageBarViewBinding bind(View rootView) {
    // The root must be a LinearLayout, or the cast throws ClassCastException. icon or label is
    // null when the layout lacks that id.
    return new MessageBarViewBinding((LinearLayout) rootView);
  }
}
