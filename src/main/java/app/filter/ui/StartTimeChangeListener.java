/*
 * Keeps the start time picker strictly below a changed value. When the new value is at or below
 * the start picker, the start picker moves to one less. The chosen times are saved on every
 * change.
 */
package app.filter.ui;

import android.widget.NumberPicker;

import com.app.tgtg.R;

import kotlin.jvm.internal.Intrinsics;

public final class StartTimeChangeListener implements NumberPicker.OnValueChangeListener {
    public final CollectionTimePickerView host;

    public StartTimeChangeListener(CollectionTimePickerView collectionTimePickerView) {
        this.host = collectionTimePickerView;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        CollectionTimePickerView collectionTimePickerView = this.host;
        Intrinsics.checkNotNullParameter(collectionTimePickerView, "this$0");
        // Example: a new value of 5 with the start at 5 or 7 sets the start to 4, while a new
        // value of 5 with the start at 3 leaves it alone.
        if (newValue <= ((NumberPicker) collectionTimePickerView.findViewById(R.id.startTimePicker)).getValue()) {
            ((NumberPicker) collectionTimePickerView.findViewById(R.id.startTimePicker)).setValue(newValue - 1);
        }
        collectionTimePickerView.saveSelectedTimes();
    }
}
