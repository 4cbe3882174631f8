/*
 * Builds a rounded button for a payment provider entirely in code: a centred, all-caps TextView
 * with a left icon. Its icon, text, text colour and background all come from
 * PaymentMethodSelectedState lookups keyed by the provider read from XML attributes.
 */
package com.app.tgtg.customview

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.di.ResourceIds
import app.rating.PaymentMethodSelectedState
import app.util.dpToPx
import com.app.tgtg.R

class LandingContinueButton(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0, R.style.rounded_button) {

    /**
     * Making the view visible first means an animation started while the button is hidden or gone
     * is actually seen.
     */
    override fun startAnimation(animation: Animation) {
        visibility = View.VISIBLE
        super.startAnimation(animation)
    }

    init {
        // This value is used when no attributes are given or the provider attribute is absent.
        var provider = 1

        if (attrs != null) {
            val typeArray: TypedArray =
                getContext().obtainStyledAttributes(attrs, ResourceIds.providerAttrs, 0, 0)
            if (typeArray.hasValue(0)) {
                val providerVal = typeArray.getInt(0, 0)
                // The attribute's integer is used as an index into
                // PaymentMethodSelectedState.values().
                provider = PaymentMethodSelectedState.values()[providerVal]
            }
            // The TypedArray must not be read after recycle.
            typeArray.recycle()
        }

        // add text view
        val btnText = TextView(getContext())
        // set button drawable
        val buttonDrawable: Drawable? = ContextCompat.getDrawable(
            context,
            PaymentMethodSelectedState.iconRes(provider)
        )
        // setCompoundDrawables draws the drawable at its current bounds, so setting an 18 dp
        // square here is what gives the icon a size.
        buttonDrawable?.setBounds(
            0,
            0,
            dpToPx(18),
            dpToPx(18)
        )
        val lp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        btnText.layoutParams = lp
        btnText.background = null
        btnText.isClickable = false
        btnText.isFocusable = false
        btnText.minWidth = 0
        btnText.minHeight = 0
        btnText.setAllCaps(true)
        btnText.typeface = ResourcesCompat.getFont(btnText.context, R.font.gilroy_black)
        btnText.setTextColor(ContextCompat.getColor(btnText.context, PaymentMethodSelectedState.textColorRes(provider)))
        btnText.setText(PaymentMethodSelectedState.textRes(provider))
        btnText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        btnText.setCompoundDrawables(buttonDrawable, null, null, null)
        // This padding is in pixels, not dp.
        btnText.compoundDrawablePadding = 40
        addView(btnText)

        // set button background drawable
        val btnDrawable = PaymentMethodSelectedState.backgroundRes(provider)
        // A resource id of 0 or below sets no background here, leaving whatever the rounded_button
        // style supplied.
        if (btnDrawable > 0) {
            background = context.getDrawable(btnDrawable)
        }
    }
}
