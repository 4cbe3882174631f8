/*
 * Holds the root layout, the negative and positive buttons and a TextureView. The constructor
 * drops its second ConstraintLayout and the TextView.
 */
package app.databinding;

import android.view.TextureView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class VideoButtonBinding {
    public final AppCompatButton negativeButton;
    public final AppCompatButton positiveButton;
    public final ConstraintLayout root;
    public final TextureView textureView;

    public VideoButtonBinding(ConstraintLayout constraintLayout, AppCompatButton appCompatButton, AppCompatButton appCompatButton2, ConstraintLayout constraintLayout2, TextureView textureView, TextView textView) {
        this.root = constraintLayout;
        this.negativeButton = appCompatButton;
        this.positiveButton = appCompatButton2;
        // textureView is the fifth argument; it comes after the second ConstraintLayout, which is
        // skipped.
        this.textureView = textureView;
    }
}
