/*
 * A ConstraintLayout that inflates alert_banner into itself and offers small setters for its
 * subtext, the second store logo's visibility and both logo images.
 */
package com.app.tgtg.customview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.ButterKnife
import com.app.tgtg.R
import kotlinx.android.synthetic.main.alert_banner.view.*
import app.util.DimensionUtils

class AlertBanner(context: Context?, attrs: AttributeSet?) :
    ConstraintLayout(context!!, attrs) {

    init {
        View.inflate(this.context, R.layout.alert_banner, this)
        ButterKnife.bind(this, this)
    }

    /**
     * Setting the subtext also makes it visible, and the method returns this so calls can be
     * chained.
     */
    fun setBannerSubtext(text: String?): AlertBanner {
        findViewById<TextView>(R.id.tvBannerSubtext).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvBannerSubtext).text = text
        return this
    }

    val isVoucherTitleVisible: Boolean
        get() = voucherTitle.visibility == View.VISIBLE

    fun setSecondLogoVisible(visible: Boolean) {
        ivStoreLogo2.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The context must be an Activity or the cast throws. firstLogo selects ivStoreLogo, otherwise
     * ivStoreLogo2.
     */
    fun loadStoreLogo(firstLogo: Boolean, url: String?) {
        DimensionUtils.loadImage(
            context as Activity, url,
            findViewById<ImageView>(if (firstLogo) R.id.ivStoreLogo else R.id.ivStoreLogo2)
        )
    }
}
