/*
 * Abstract binding for the tracking consent screen: it holds the TrackingConsentViewModel and ten
 * of the 26 views passed to its constructor, and subclasses supply setViewModel. The stored views
 * are the two action buttons, the back and toolbar buttons, the optional section, two switches and
 * three text views. The remaining arguments are not stored.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel;

public abstract class TrackingConsentBinding extends ViewDataBinding {
    /**
     * Read by the subclass's rebind pass, where a null value yields default titles, visibility and
     * switch states.
     */
    public TrackingConsentViewModel viewModel;

    public final Button acceptAllButton;

    public final Button allowSelectionButton;

    public final ImageButton backButton;

    public final LinearLayout optionalSection;

    public final Switch necessarySwitch;

    public final Switch marketingSwitch;

    public final AppCompatImageButton toolbarButton;

    public final TextView titleText;

    public final TextView descriptionText;

    public final TextView learnMoreText;

    /**
     * Parameters are positional and several share a type, so a swapped argument still compiles.
     * For example, switch1 becomes necessarySwitch, switch2 marketingSwitch, textView5
     * descriptionText and textView9 learnMoreText.
     */
    public TrackingConsentBinding(Object obj, View view, int i, ImageView imageView, LinearLayout linearLayout, Button button, Button button2, ImageButton imageButton, AppCompatImageButton appCompatImageButton, LinearLayout linearLayout2, Switch switch1, ScrollView scrollView, Switch switch2, View view2, ConstraintLayout constraintLayout, TextView textView, ImageView imageView2, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, View view3, View view4, View view5) {
        super(obj, view, i);

        this.acceptAllButton = button;
        this.allowSelectionButton = button2;
        this.backButton = imageButton;
        this.toolbarButton = appCompatImageButton;
        this.optionalSection = linearLayout2;
        this.necessarySwitch = switch1;
        this.marketingSwitch = switch2;
        this.titleText = textView;
        this.descriptionText = textView5;
        this.learnMoreText = textView9;
    }

    public abstract void setViewModel(TrackingConsentViewModel trackingConsentViewModel);
}
