package databinding;

import android.view.TextureView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of R.layout.landing_testing_c_fragment: "I have an account" is the negative button, "start" the positive one. */
public final class LandingTestingCFragmentBinding {
    public final ConstraintLayout root;
    public final AppCompatButton negativeButton;
    public final AppCompatButton positiveButton;
    public final ConstraintLayout layout;
    public final TextureView textureView;
    public final TextView title;

    public LandingTestingCFragmentBinding(ConstraintLayout root, AppCompatButton negativeButton, AppCompatButton positiveButton, ConstraintLayout layout, TextureView textureView, TextView title) {
        this.root = root;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.layout = layout;
        this.textureView = textureView;
        this.title = title;
    }
}
