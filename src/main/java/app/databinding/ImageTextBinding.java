/*
 * Keeps only the image and text views passed to its constructor; both ConstraintLayout arguments,
 * the root included, are dropped.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageTextBinding {
    public final ImageView image;
    public final TextView text;

    public ImageTextBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, ConstraintLayout constraintLayout2) {
        this.image = imageView;
        this.text = textView;
    }
}
