/*
 * Views of the sign-up options screen: a back button, a title and three sign-up buttons, looked up
 * once per bind call.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.tgtg.R;

/** Views of R.layout.sign_up_options_view. */
public final class SignUpOptionsBinding {
    public final View root;
    public final ImageButton btnBack;
    public final AppCompatTextView tvTitle;
    public final AppCompatButton btnGoogle;
    public final AppCompatButton btnFacebook;
    public final AppCompatButton btnEmail;

    /**
     * Each field is looked up by its own id in root; any id missing from the layout leaves that
     * field null.
     */
    private SignUpOptionsBinding(View root) {
        this.root = root;
        this.btnBack = root.findViewById(R.id.btnBack);
        this.tvTitle = root.findViewById(R.id.tvTitle);
        this.btnGoogle = root.findViewById(R.id.btnGoogle);
        this.btnFacebook = root.findViewById(R.id.btnFacebook);
        this.btnEmail = root.findViewById(R.id.btnEmail);
    }

    /**
     * bind is the only way to build one, since the constructor is private.
     */
    public static SignUpOptionsBinding bind(View root) {
        return new SignUpOptionsBinding(root);
    }
}
