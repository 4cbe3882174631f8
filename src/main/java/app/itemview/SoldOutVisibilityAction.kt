package app.itemview

import android.os.Handler
import android.os.Looper
import android.view.View
import app.databinding.ItemDetailScreenBinding
import branolin.SoldOutExpandRunnable

class SoldOutVisibilityAction(
    private val binding: ItemDetailScreenBinding,
) : (Boolean) -> Unit {
    override fun invoke(favorite: Boolean) {
        // The sold-out view is only touched while visible; the favourite icon is updated either
        // way.
        if (binding.whatYouWillGetSection.visibility == View.VISIBLE) {
            binding.whatYouWillGetSection.binding.favoriteIconView.updateBackground(favorite, true)
            // Once favourited, the offer to favourite folds away after two seconds so the heart's
            // change can show first; un-favouriting brings it back at once.
            Handler(Looper.getMainLooper()).postDelayed(SoldOutExpandRunnable(binding.whatYouWillGetSection, favorite),
                if (favorite) 2000L else 0L
            )
        }
        binding.favoriteIcon.updateBackground(favorite, true)
    }
}
