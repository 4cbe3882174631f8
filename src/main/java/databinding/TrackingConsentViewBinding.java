/*
 * Data binding for the tracking consent screen. It finds its buttons and the marketing switch by
 * id, writes switch changes into the view model's current TrackingSettings, and redraws in c()
 * from that LiveData. The LiveData is observed only once both a view model and a lifecycle owner
 * are set; whichever of them is set last registers the observer.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel;
import com.app.tgtg.model.local.TrackingSettings;

/**
 * Binding of R.layout.tracking_consent_view: the marketing switch shows and sets the view model's
 * tracking settings; back is offered only when the screen was not opened on app start.
 */
public class TrackingConsentViewBinding extends ViewDataBinding {
    public final Button acceptButton;
    public final Button settingsButton;
    public final TextView privacyButton;
    public final Button nextButton;
    public final ImageButton backButton;
    public final ImageButton closeButton;
    public final ImageButton backArrowButton;
    public final LinearLayout settingsLayout;
    public final Switch marketingSwitch;
    /**
     * This is null until setViewModel is called; both the listener and c() tolerate that.
     */
    private TrackingConsentViewModel viewModel;

    public TrackingConsentViewBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        acceptButton = root.findViewById(R.id.btnAccept);
        settingsButton = root.findViewById(R.id.btnSettings);
        privacyButton = root.findViewById(R.id.tvPrivacy);
        nextButton = root.findViewById(R.id.btnNext);
        backButton = root.findViewById(R.id.btnBack);
        closeButton = root.findViewById(R.id.btnClose);
        backArrowButton = root.findViewById(R.id.btnBackArrow);
        settingsLayout = root.findViewById(R.id.settingsLayout);
        marketingSwitch = root.findViewById(R.id.swMarketing);
        marketingSwitch.setOnCheckedChangeListener((button, checked) -> {
            // A toggle made while there is no view model or no settings value is dropped.
            TrackingSettings settings = viewModel == null ? null : viewModel.getTrackingSettings().getValue();
            // This changes the settings object in place; the LiveData value is not replaced, so
            // its observers are not notified.
            if (settings != null) settings.setMarketingAllowed(checked);
        });
    }

    public TrackingConsentViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(TrackingConsentViewModel viewModel) {
        this.viewModel = viewModel;
        // If there is no owner yet, setLifecycleOwner adds the observer later.
        if (getLifecycleOwner() != null && viewModel != null) viewModel.getTrackingSettings().observe(getLifecycleOwner(), settings -> l());
        l();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        if (owner != null && viewModel != null) viewModel.getTrackingSettings().observe(owner, settings -> l());
    }

    @Override
    public void c() {
        if (viewModel == null) return;
        TrackingSettings settings = viewModel.getTrackingSettings().getValue();
        // setChecked fires the listener above when the state changes, and that listener writes
        // back the value just read; null settings show the switch as off.
        marketingSwitch.setChecked(settings != null && settings.isMarketingAllowed());
        // GONE, not INVISIBLE, so the back button takes no space when the screen is opened on app
        // start.
        backButton.setVisibility(viewModel.isFromAppStart() ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean e() {
        return false;
    }

    @Override
    public boolean j(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
