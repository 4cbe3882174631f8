/*
 * Writes the hide-sold-out switch state into the filter held by the activity's view model, then
 * republishes that filter so observers of the state receive the updated filter on each toggle.
 */
package app.filter.ui;

import android.widget.CompoundButton;

import androidx.lifecycle.MutableLiveData;

import com.app.tgtg.activities.filter.FilterActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HideSoldOutListener implements CompoundButton.OnCheckedChangeListener {
    public final FilterActivity activity;

    public HideSoldOutListener(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        FilterActivity filterActivity = this.activity;
        Intrinsics.checkNotNullParameter(filterActivity, "this$0");
        FilterViewModel viewModel = filterActivity.getViewModel();
        // The flag is set before posting so the posted filter already carries it; postValue
        // delivers it later on the main thread.
        viewModel.getFilter().setHideSoldOut(isChecked);
        ((MutableLiveData) viewModel.getStateLiveData().getValue()).postValue(viewModel.getFilter());
    }
}
