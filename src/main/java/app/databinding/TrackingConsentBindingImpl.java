/*
 * Binds the tracking consent screen to its view model. The title, back and toolbar buttons and
 * optional section follow whether the screen was opened from app start, and the two switches
 * follow the TrackingSettings held in the view model's LiveData. Three dirty bits drive c(): 0x1
 * when the observed LiveData changes, 0x2 when setViewModel runs, and 0x4, set once by the
 * constructor. c() snapshots and clears the bits, keeps listener slot 0 on the current LiveData,
 * and writes only the views whose bits are set.
 */
package app.databinding;

import android.util.SparseIntArray;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.WeakListener;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel;
import com.app.tgtg.model.local.TrackingSettings;

import app.util.AppExtensions;

import java.lang.ref.ReferenceQueue;

public class TrackingConsentBindingImpl extends TrackingConsentBinding  {

    public long mDirtyFlags;
    /**
     * Maps 20 ids to indices 7 to 26; indices 0 to 6 have no entry and are exactly the views whose
     * tags the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sIntArray = new SparseIntArray();
        sViewsWithIds = sIntArray;
        sIntArray.put(R.id.toolbar, 7);
        sIntArray.put(R.id.toolBarBorder, 8);
        sIntArray.put(R.id.scrollView, 9);
        sIntArray.put(R.id.tvTrackingConsentDesc, 10);
        sIntArray.put(R.id.view1, 11);
        sIntArray.put(R.id.tvMandatoryCookies, 12);
        sIntArray.put(R.id.tvTechnicallyNecessary, 13);
        sIntArray.put(R.id.tvTechnicallyNecessaryDesc, 14);
        sIntArray.put(R.id.tvTechnicallyNecessaryReadMore, 15);
        sIntArray.put(R.id.view2, 16);
        sIntArray.put(R.id.tvOptionalCookies, 17);
        sIntArray.put(R.id.tvMarketing, 18);
        sIntArray.put(R.id.tvMarketingDesc, 19);
        sIntArray.put(R.id.tvMarketingReadMore, 20);
        sIntArray.put(R.id.view4, 21);
        sIntArray.put(R.id.trackingInfoIcon, 22);
        sIntArray.put(R.id.bottomView, 23);
        sIntArray.put(R.id.btnAcceptAll, 24);
        sIntArray.put(R.id.btnAllowSelection, 25);
        sIntArray.put(R.id.bottomNavShadow, 26);
    }

    public TrackingConsentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.i(bindingComponent, root, 27, sViewsWithIds));
    }

    private TrackingConsentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices are cast in the superclass's parameter order; for example, bindings[5] becomes
        // necessarySwitch and bindings[4] becomes marketingSwitch.
        super(bindingComponent, root, 1
                , (ImageView) bindings[26]
                , (LinearLayout) bindings[23]
                , (Button) bindings[24]
                , (Button) bindings[25]
                , (ImageButton) bindings[2]
                , (AppCompatImageButton) bindings[1]
                , (LinearLayout) bindings[6]
                , (Switch) bindings[5]
                , (ScrollView) bindings[9]
                , (Switch) bindings[4]
                , (View) bindings[8]
                , (ConstraintLayout) bindings[7]
                , (TextView) bindings[3]
                , (ImageView) bindings[22]
                , (TextView) bindings[12]
                , (TextView) bindings[18]
                , (TextView) bindings[19]
                , (TextView) bindings[20]
                , (TextView) bindings[17]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[15]
                , (TextView) bindings[10]
                , (View) bindings[11]
                , (View) bindings[16]
                , (View) bindings[21]
        );
        this.mDirtyFlags = -1L;
        this.backButton.setTag(null);
        this.toolbarButton.setTag(null);
        this.optionalSection.setTag(null);
        this.necessarySwitch.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.marketingSwitch.setTag(null);
        this.titleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // 0x4 lies inside both the 0x6 and 0x7 masks in c(), so the first pass sets the title,
        // visibility and switch states.
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        l();
    }

    @Override
    public boolean j(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only local field 0, the tracking settings LiveData attached in c(), is watched. A change
        // with fieldId 0 sets bit 0x1 and returns true; anything else returns false.
        if (localFieldId != 0) {
            return false;
        }
        androidx.lifecycle.LiveData trackingSettingsData = (androidx.lifecycle.LiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void c() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TrackingConsentViewModel trackingConsentViewModel = this.viewModel;
        boolean isFromAppStart = false;
        boolean viewNotFromAppStart;
        boolean isMarketingAllowed;
        boolean isTechnicallyNecessaryAllowed;
        String viewTitle;
        // Any of bits 0x1 to 0x4 requires the LiveData to be re-read, but title and visibility
        // values are computed only when the view model bit or the initial bit is set.
        if ((dirtyFlags & 0x7L) != 0) {
            long viewModelFlags = dirtyFlags & 0x6L;
            if (viewModelFlags != 0) {
                // A null view model counts as not opened from app start, so the title then uses
                // privacy_tracking_consent_menu_item.
                if (trackingConsentViewModel != null) {
                    isFromAppStart = trackingConsentViewModel.isFromAppStart();
                } else {
                    isFromAppStart = false;
                }
                if (viewModelFlags != 0) {
                    if (isFromAppStart) {
                        dirtyFlags |= 0x10L;
                    } else {
                        dirtyFlags |= 0x8L;
                    }
                }
                viewNotFromAppStart = !isFromAppStart;
                viewTitle = this.titleText.getResources().getString(isFromAppStart
                        ? R.string.privacy_tracking_consent_title
                        : R.string.privacy_tracking_consent_menu_item);
            } else {
                // Only bit 0x1 is set here, so these defaults are never written: the 0x6 block
                // below is skipped.
                isFromAppStart = false;
                viewNotFromAppStart = false;
                viewTitle = null;
            }
            LiveData trackingSettingsLiveData = null;
            // A null view model leaves the LiveData null, so any listener in slot 0 gets a() and
            // both switches end up off.
            if (trackingConsentViewModel != null) {
                trackingSettingsLiveData = trackingConsentViewModel.getTrackingSettings();
            }
            // m is true only while listener slot 0 is updated; the finally block resets it even if
            // registration throws.
            m = true;
            try {
                if (trackingSettingsLiveData == null) {
                    WeakListener listener = this.d[0];
                    if (listener != null) {
                        listener.a();
                    }
                } else {
                    // Slot 0 of d tracks the LiveData for local field 0. An empty slot gets a new
                    // LiveDataListener on the shared queue, is given the lifecycle owner k when
                    // one is set, and is pointed at the LiveData through c. A slot already
                    // pointing at this LiveData is left alone, so repeated rebinds do not register
                    // again.
                    WeakListener[] listeners = this.d;
                    WeakListener listener = listeners[0];
                    if (listener == null) {
                        WeakListener newListener = listeners[0];
                        if (newListener == null) {
                            ReferenceQueue<ViewDataBinding> queue = ViewDataBinding.p;
                            newListener = new ViewDataBinding.LiveDataListener(this, 0, queue).a;
                            this.d[0] = newListener;
                            LifecycleOwner owner = this.k;
                            if (owner != null) {
                                newListener.a.a(owner);
                            }
                        }
                        newListener.a();
                        newListener.c = trackingSettingsLiveData;
                        newListener.a.c(trackingSettingsLiveData);
                    } else if (listener.c != trackingSettingsLiveData) {
                        WeakListener oldListener = listeners[0];
                        if (oldListener != null) {
                            oldListener.a();
                        }
                        WeakListener newListener = this.d[0];
                        if (newListener == null) {
                            ReferenceQueue<ViewDataBinding> queue = ViewDataBinding.p;
                            newListener = new ViewDataBinding.LiveDataListener(this, 0, queue).a;
                            this.d[0] = newListener;
                            LifecycleOwner owner = this.k;
                            if (owner != null) {
                                newListener.a.a(owner);
                            }
                        }
                        newListener.a();
                        newListener.c = trackingSettingsLiveData;
                        newListener.a.c(trackingSettingsLiveData);
                    }
                }
            } finally {
                m = false;
            }
            // A LiveData with no value yet gives the same result as no LiveData: both switches are
            // off.
            TrackingSettings trackingSettings = null;
            if (trackingSettingsLiveData != null) {
                trackingSettings = (TrackingSettings) trackingSettingsLiveData.getValue();
            }
            if (trackingSettings != null) {
                isMarketingAllowed = trackingSettings.isMarketingAllowed();
                isTechnicallyNecessaryAllowed = trackingSettings.isTechnicallyNecessaryAllowed();
            } else {
                isMarketingAllowed = false;
                isTechnicallyNecessaryAllowed = false;
            }
        } else {
            isMarketingAllowed = false;
            isTechnicallyNecessaryAllowed = false;
            viewNotFromAppStart = false;
            viewTitle = null;
        }
        // Example: when opened from app start, backButton gets true, toolbarButton and
        // optionalSection get false, and the title is privacy_tracking_consent_title; otherwise
        // all three values flip.
        if ((dirtyFlags & 0x6L) != 0) {
            AppExtensions.setVisible(this.backButton, isFromAppStart);
            AppExtensions.setVisible(this.toolbarButton, viewNotFromAppStart);
            AppExtensions.setVisible(this.optionalSection, viewNotFromAppStart);
            this.titleText.setText(viewTitle);
        }
        // Switches are reset to the settings on every pass that touches bits 0x1 to 0x4, so a user
        // toggle is overwritten when the settings change again; setChecked is skipped when the
        // state already matches.
        if ((dirtyFlags & 0x7L) != 0) {
            if (this.necessarySwitch.isChecked() != isTechnicallyNecessaryAllowed) {
                this.necessarySwitch.setChecked(isTechnicallyNecessaryAllowed);
            }
            if (this.marketingSwitch.isChecked() != isMarketingAllowed) {
                this.marketingSwitch.setChecked(isMarketingAllowed);
            }
        }
    }
    @Override
    public boolean e() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(TrackingConsentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        a(2);
        l();
    }
}
