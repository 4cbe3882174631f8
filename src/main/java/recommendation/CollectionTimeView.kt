package recommendation

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import appdata.TimeOfDay
import appdata.TimeRange
import com.app.tgtg.R
import androidx.core.content.ContextCompat as ContextCompat2
import databinding.TimeCardBinding
import androidx.core.view.ViewCompat as BackgroundTint

@SuppressLint("ViewConstructor")
class CollectionTimeView @JvmOverloads constructor(
    context: Context,
    val collectionTime: TimeOfDay,
    isSelected: Boolean,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, null, defStyleAttr) {

    var binding: TimeCardBinding

    init {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.recommendation_selector_collection_time_item, this, false)
        addView(v)
        binding = TimeCardBinding.bind(v)
        // A width of 0 with weight 1 makes the time cards share a horizontal row equally.
        val layoutCollectionTimeView = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F)
        layoutParams = layoutCollectionTimeView
        // MORNING and NIGHT have their own sun images; every other time of day uses the noon
        // image.
        binding.orangeSliceSun.setImageResource(
            if (collectionTime == TimeOfDay.MORNING) {
                R.drawable.ic_orangeslice_sun_morning
            } else if (collectionTime == TimeOfDay.NIGHT) {
                R.drawable.ic_orangeslice_sun_night
            } else {
                R.drawable.ic_orangeslice_sun_noon
            }
        )

        // Adjust the sun image's constraints for the time of day
        val set = ConstraintSet()
        // Copies the current constraints, clears one side of the sun image, then applies them
        // back, so the sun sits toward one edge.
        set.e(binding.constraint)
        // Morning and noon clear the END constraint; evening and night clear START; any other
        // value leaves the constraints unchanged.
        if (collectionTime == TimeOfDay.MORNING || collectionTime == TimeOfDay.NOON) {
            set.d(binding.orangeSliceSun.id, ConstraintSet.END)
        } else if (collectionTime == TimeOfDay.EVENING || collectionTime == TimeOfDay.NIGHT) {
            set.d(binding.orangeSliceSun.id, ConstraintSet.START)
        }
        set.b(binding.constraint)

        binding.title.text = resources.getText(collectionTime.labelRes)

        // start and end are scaled by 60 before being passed to TimeRange, e.g. 8 and 12 become
        // 480 and 720; the text follows the device 12- or 24-hour setting.
        val timeString = TimeRange(
            collectionTime.start * 60,
            collectionTime.end * 60, DateFormat.is24HourFormat(context)
        )
            .toString()
        binding.tvTime.text = timeString

        updateChecked(isSelected)
    }

    /**
     * Selected cards show the sun and check mark with white text on dark green; unselected cards
     * hide both and use dark green text on light gray.
     */
    fun updateChecked(isSelected: Boolean) {
        with(binding) {
            // GONE rather than INVISIBLE, so unselected cards do not reserve space for the sun or
            // check mark.
            orangeSliceSun.visibility = if (isSelected) View.VISIBLE else View.GONE
            checked.visibility = if (isSelected) View.VISIBLE else View.GONE
            title.setTextColor(
                ContextCompat2.getColor(
                    context,
                    if (isSelected) android.R.color.white else R.color.brand_green_dark
                )
            )
            tvTime.setTextColor(
                ContextCompat2.getColor(
                    context,
                    if (isSelected) android.R.color.white else R.color.brand_green_dark
                )
            )
            BackgroundTint.setBackgroundTintList(
                card,
                ColorStateList.valueOf(
                    ContextCompat2.getColor(
                        context,
                        if (isSelected) R.color.brand_green_dark else R.color.gray_lightest
                    )
                )
            )
        }
    }
}
