package app.rating

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.app.tgtg.R

@SuppressLint("ViewConstructor")
class PaymentOptionIconView(
    context: Context,
    @DrawableRes iconRes: Int
) : LinearLayout(context) {

    init {
        inflate(context, R.layout.payment_option_icon_list_item, this)
        // The ImageView is looked up by the id "icon", so the inflated layout must use
        // that id.
        findViewById<ImageView>(R.id.icon).setImageResource(iconRes)
    }

}
