/*
 * Shows a message bar with an icon and a label, inflated from message_bar_view and added as the
 * only child. showMessage sets both and then animates the bar into view.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.app.tgtg.R
import com.app.tgtg.databinding.MessageBarViewBinding

class MessageBarView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val view: View = LayoutInflater.from(context).inflate(R.layout.message_bar_view, this, false)
        addView(view)
        binding = MessageBarViewBinding.bind(view)
    }

    var binding: MessageBarViewBinding

    // Fades the bar in while sliding it down into place
    fun showMessage(@StringRes textRes: Int, @DrawableRes iconRes: Int) {
        binding.icon.setImageResource(iconRes)
        binding.label.setText(context.getString(textRes))
        // Starting transparent and 10 pixels above its place lets the 200 ms animation fade it to
        // full opacity and slide it to zero offset.
        this.alpha = 0f
        this.translationY = -10f
        this.visibility = VISIBLE
        animate().setDuration(200).alpha(1f).translationY(0f).setStartDelay(0).withEndAction { this.visibility = VISIBLE }.start()
    }

    companion object {
        @JvmField
        val defaultValue = 0
    }
}
