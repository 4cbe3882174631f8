/*
 * Routes several callbacks through one class, using the type fixed at construction to choose the
 * branch inside accept and onCameraMove; onFailure always forwards the held object and exception
 * to l1_2.a. The accept branches log a location search failure to Crashlytics, position and show a
 * snackbar from insets, or pad store screen views by insets. The camera branch either delegates to
 * ActionDialogHost or records the Huawei map zoom on the fragment and refreshes its overlay.
 */
package app.callbacks;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import bo.app.l1_2;
import bo.app.t1_2;

import app.browse.list2.BrowseMapFragment;

import app.session.NullChecks;

import com.app.tgtg.R;
import com.app.tgtg.activities.main.fragments.browse.maputils.huawei.BrowseMapOverlayHuawei;
import com.app.tgtg.activities.storeview.StoreViewActivity;
import com.app.tgtg.model.remote.item.LatLngInfo;
import com.huawei.hms.maps.HuaweiMap;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.locationpicker.LocationPickerModel;

import app.location.picker.ActionDialogHost;

import app.rating.SnackbarBuilder;

import androidx.core.util.Consumer;

import com.google.android.gms.tasks.OnFailureListener;

import app.ui.BaseActivity;

import app.data.local.AppSettings2;

import app.util.AppExtensions;

public final class MultiCallback implements OnFailureListener, Consumer, HuaweiMap.OnCameraMoveListener {
    public final int type;
    public final Object object;

    public MultiCallback(Object object, int type) {
        this.type = type;
        this.object = object;
    }

    @Override
    public void onFailure(Exception e) {
        l1_2.a((t1_2) object, e);
    }

    @Override
    public void accept(Object param) {
        Throwable t;
        BaseActivity.Insets margins;
        // The default label sits between cases but still applies only to types other than 1 and 4.
        switch (type){
            case 1:
                LocationPickerModel this$0 = (LocationPickerModel) object;
                t = (Throwable) param;
                NullChecks.checkParameterNotNull(this$0, "this$0");
                NullChecks.checkParameterNotNull(t, "throwable");
                // The failure is written to Crashlytics only when the logging config is enabled,
                // together with the stored latitude and longitude; no other reaction to the error
                // happens here.
                if (AppSettings2.INSTANCE.getLoggingConfig().getEnabled()) {
                    FirebaseCrashlytics.getInstance()
                            .log(new StringBuilder("LoadSearchResult, LatLng -> ")
                            .append(new LatLngInfo(AppSettings2.getLatitude(), AppSettings2.getLongitude()))
                            .append(" Throwable -> ").append(t).toString());
                }
                break;

            default:
                SnackbarBuilder this$0_2 = (SnackbarBuilder) object;
                margins = (BaseActivity.Insets) param;
                NullChecks.checkParameterNotNull(this$0_2, "this$0");
                NullChecks.checkParameterNotNull(margins, "margins");
                // The bottom margin is set before showAfterDelay, so the snackbar is shown already
                // offset by the bottom inset.
                this$0_2.setBottomMargin(margins.bottomInset);
                this$0_2.showAfterDelay();
                break;
            case 4:
                StoreViewActivity this$0_3 = (StoreViewActivity) object;
                BaseActivity.Insets insets = (BaseActivity.Insets) param;
                int classInit = StoreViewActivity.CLASS_INIT;
                NullChecks.checkParameterNotNull(this$0_3, "this$0");
                LinearLayout llBackLayout = (LinearLayout) this$0_3.findViewById(R.id.ibBackContainer);
                NullChecks.checkExpressionNotNull(llBackLayout, "ibBackContainer");
                // The back container and toolbar take the top inset as extra top padding, and the
                // item list takes the navigation bar inset as bottom padding; each view must exist
                // in the layout, or its null check stops the branch.
                AppExtensions.addPadding(llBackLayout, 0, insets.topInset, 0, 0);
                ConstraintLayout rlViewLiveLay = (ConstraintLayout) this$0_3.findViewById(R.id.storeViewToolbar);
                NullChecks.checkExpressionNotNull(rlViewLiveLay, "storeViewToolbar");
                AppExtensions.addPadding(rlViewLiveLay, 0, insets.topInset, 0, 0);
                RecyclerView itemRV = (RecyclerView) this$0_3.findViewById(R.id.rvItemList);
                NullChecks.checkExpressionNotNull(itemRV, "rvItemList");
                AppExtensions.addPadding(itemRV, 0, 0, 0, insets.navigationBarInset);
                break;
        }
    }


    @Override
    public void onCameraMove() {
        switch (type) {
            // Type 2 hands the move to ActionDialogHost, and every other type treats the object as
            // a BrowseMapFragment.
            case 2:
                ActionDialogHost.handleCameraMove((ActionDialogHost) object);
                break;
            default:
                BrowseMapFragment this$0_2 = (BrowseMapFragment) object;
                NullChecks.checkParameterNotNull(this$0_2, "this$0");
                HuaweiMap huaweiMap = this$0_2.huaweiMap;
                // The map must be set before camera moves are delivered; its zoom is stored on the
                // fragment first, and then the overlay, if present, updates its radius from the
                // map.
                NullChecks.checkNotNull(huaweiMap);
                this$0_2.zoomLevel = huaweiMap.getCameraPosition().zoom;
                BrowseMapOverlayHuawei overlay = this$0_2.overlay;
                if (overlay != null) {
                    overlay.updateRadiusFromMap();
                }
                break;
        }
    }
}
