/*
 * Holds the views of a two-button bar: the root layout and its negative and positive buttons, all
 * taken from the constructor. The constructor drops the second ConstraintLayout, the TextView and
 * both ImageViews.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ButtonBarBinding {
    public final AppCompatButton negativeButton;
    public final AppCompatButton positiveButton;
    public final ConstraintLayout root;

    public ButtonBarBinding(ConstraintLayout constraintLayout, AppCompatButton appCompatButton, AppCompatButton appCompatButton2, ConstraintLayout constraintLayout2, TextView textView, ImageView imageView, ImageView imageView2) {
        this.root = constraintLayout;
        this.negativeButton = appCompatButton;
        this.positiveButton = appCompatButton2;
    }
}
