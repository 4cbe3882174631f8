/*
 * A heart icon whose background shows whether an item is a favorite, with an optional scale
 * animation.
 */
package com.app.tgtg.customview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.app.tgtg.R
import databinding.FavoriteIconViewBinding
import rating.ScaleUpRunnable
import app.util.DimensionUtils

class FavoriteIconView constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0) {
    var binding: FavoriteIconViewBinding

    init {
        // The layout is inflated without attaching, then added, so the binding wraps the inflated
        // root.
        val view =
            LayoutInflater.from(context).inflate(R.layout.favorite_icon_view, this, false)
        addView(view)
        binding = FavoriteIconViewBinding.bind(view)
    }

    fun updateBackground(isFavorite: Boolean, animate: Boolean) {
        if (isFavorite) {
            // When animating inside an Activity, only ScaleUpRunnable at 1.3f runs and the active
            // drawable is not set here. Without an Activity, it falls through to the active heart.
            if (animate && DimensionUtils.getActivity(context) != null) {
                val activity: Activity = DimensionUtils.getActivity(context) ?: return
                activity.runOnUiThread(ScaleUpRunnable(1.3f, binding.ibFavorite))
                return
            }
            binding.ibFavorite.setBackgroundResource(R.drawable.ic_heart_white_active)
            return
        }
        binding.ibFavorite.setBackgroundResource(R.drawable.ic_heart_white_inactive)
    }
}
