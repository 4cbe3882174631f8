/*
 * Keeps the end time picker strictly above a changed value. When the new value reaches or passes
 * the end picker, the end picker moves to one above it. The chosen times are saved on every
 * change.
 */
package app.filter.ui;

import android.widget.NumberPicker;

import com.app.tgtg.R;

import kotlin.jvm.internal.Intrinsics;

public final class EndTimeChangeListener implements NumberPicker.OnValueChangeListener {
    public final CollectionTimePickerView host;

    public EndTimeChangeListener(CollectionTimePickerView collectionTimePickerView) {
        this.host = collectionTimePickerView;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        CollectionTimePickerView collectionTimePickerView = this.host;
        Intrinsics.checkNotNullParameter(collectionTimePickerView, "this$0");
        // Example: a new value of 5 with the end at 5 or 7 sets the end to 6, while a new value of
        // 4 with the end at 6 leaves it alone.
        if (newValue >= ((NumberPicker) collectionTimePickerView.findViewById(R.id.endTimePicker)).getValue()) {
            ((NumberPicker) collectionTimePickerView.findViewById(R.id.endTimePicker)).setValue(newValue + 1);
        }
        collectionTimePickerView.saveSelectedTimes();
    }
}
