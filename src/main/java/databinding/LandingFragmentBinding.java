/*
 * Holds the landing screen's views: the root, three sign-in buttons (two of them
 * LandingContinueButton), the header and two images.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.tgtg.customview.LandingContinueButton;

/** Views of R.layout.landing_fragment. */
public final class LandingFragmentBinding {
    public final ConstraintLayout root;
    public final Button btnEmail;
    public final LandingContinueButton btnFacebook;
    public final LandingContinueButton btnGoogle;
    public final ConstraintLayout layout;
    public final TextView header;
    public final ImageView mainImage;
    public final ImageView tgtgLogo;

    /**
     * Unlike the bind-style bindings in this package, it looks nothing up: it stores exactly the
     * views it is given, in parameter order, so two arguments of the same type swapped by a caller
     * go unnoticed.
     */
    public LandingFragmentBinding(ConstraintLayout root, Button btnEmail, LandingContinueButton btnFacebook, LandingContinueButton btnGoogle, ConstraintLayout layout, TextView header, ImageView mainImage, ImageView tgtgLogo) {
        this.root = root;
        this.btnEmail = btnEmail;
        this.btnFacebook = btnFacebook;
        this.btnGoogle = btnGoogle;
        this.layout = layout;
        this.header = header;
        this.mainImage = mainImage;
        this.tgtgLogo = tgtgLogo;
    }
}
