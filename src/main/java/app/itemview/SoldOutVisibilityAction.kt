package app.itemview

import android.os.Handler
import android.os.Looper
import android.view.View
import app.databinding.ItemDetailScreenBinding
import branolin.SoldOutExpandRunnable

class SoldOutVisibilityAction(
    private val binding: ItemDetailScreenBinding,
) : (Boolean) -> Unit {
    override fun invoke(soldOut: Boolean) {
        // The sold-out view is only touched while visible; the favourite icon is updated either
        // way.
        if (binding.whatYouWillGetSection.visibility == View.VISIBLE) {
            binding.whatYouWillGetSection.binding.favoriteIconView.setSoldOut(soldOut, true)
            // When sold out, the expand runs after two seconds so the icon change can show first;
            // otherwise it runs at once.
            Handler(Looper.getMainLooper()).postDelayed(SoldOutExpandRunnable(binding.whatYouWillGetSection, soldOut),
                if (soldOut) 2000L else 0L
            )
        }
        binding.favoriteIcon.setSoldOut(soldOut, true)
    }
}
