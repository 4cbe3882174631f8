package app.callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.huawei.hms.maps.HuaweiMap;

import app.discover3.DiscoverFragment;
import app.location.picker.ActionDialogHost;
import app.locationpicker.LocationPickerPresenter;

/**
 * One adapter for two listener interfaces; each callback casts target to a different type, so
 * only the callback that matches the target's type may be used.
 */
public final class ViewCallbackAdapter implements HuaweiMap.OnCameraMoveStartedListener, OnCompleteListener<ReviewInfo> {

    public final Object target;

    public ViewCallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void onComplete(Task<ReviewInfo> request) {
        DiscoverFragment fragment = (DiscoverFragment) this.target;
        // Review info is stored only on success; a failed request leaves the previous value in
        // place.
        if (request.isSuccessful()) {
            fragment.reviewInfo = request.getResult();
        }
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        ActionDialogHost host = (ActionDialogHost) this.target;
        LocationPickerPresenter presenter = host.presenter;
        presenter.onCameraMove();
    }
}
