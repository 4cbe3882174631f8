package app.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.tgtg.R;

/**
 * Keeps the button, the first TextView and the layout's close button; the layout, image and the
 * other two TextViews are dropped.
 */
public final class ActionBinding {
    public final Button button;
    public final TextView firstTxtView;
    public final ImageView closeButton;

    public ActionBinding(ConstraintLayout constraintLayout, Button button2, ImageView imageView, TextView textView, TextView textView2, TextView textView3) {
        this.button = button2;
        this.firstTxtView = textView;
        this.closeButton = constraintLayout.findViewById(R.id.closeButton);
    }
}
