package app.callbacks;

import android.text.Editable;

import bo.app.f1_2;

import com.adyen.checkout.card.CardView;
import com.adyen.checkout.components.ui.view.AdyenTextInputEditText;
import com.google.android.play.core.review.ReviewInfo;
import com.huawei.hms.maps.HuaweiMap;

import app.discover3.DiscoverFragment;
import app.location.picker.ActionDialogHost;
import app.locationpicker.LocationPickerPresenter;
import app.playtasks.PlayTask;
import app.playtasks.PlayTaskListener;
import app.tasks.TaskCompleteListener;
import app.tasks.TaskResult;

/**
 * One adapter for four listener interfaces; each callback casts target to a different type, so
 * only the callback that matches the target's type may be used.
 */
public final class ViewCallbackAdapter implements TaskCompleteListener, AdyenTextInputEditText.Listener, HuaweiMap.OnCameraMoveStartedListener, PlayTaskListener {

    public final Object target;

    public ViewCallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void onTaskComplete(PlayTask request) {
        DiscoverFragment fragment = (DiscoverFragment) this.target;
        // Review info is stored only on success; a failed request leaves the previous value in
        // place.
        if (request.isSuccessful()) {
            fragment.reviewInfo = (ReviewInfo) request.getResult();
        }
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        ActionDialogHost host = (ActionDialogHost) this.target;
        LocationPickerPresenter presenter = host.presenter;
        presenter.onCameraMove();
    }

    @Override
    public void onComplete(TaskResult result) {
        f1_2.a((f1_2) this.target, result);
    }

    @Override
    public void onTextChanged(Editable editable) {
        CardView.r((CardView) this.target, editable);
    }
}
