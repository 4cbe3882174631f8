/*
 * Builds a badge row by inflating item_badge_layout into this LinearLayout and filling it from
 * constructor values. Both constructors store every field and then call bindViews, which reads
 * them, so the assignments must stay ahead of that call.
 */
package app.rating

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.databinding.ItemHeaderBinding
import com.app.tgtg.R

class BadgeView2 : LinearLayout {
    lateinit var binding: ItemHeaderBinding
    var icon: Int?
    var title: String?
    var description: String?
    var badgeIndex: Int?

    constructor(context: Context, @DrawableRes icon: Int, title: String, badgeIndex: Int?) : super(context) {
        this.icon = icon
        this.title = title
        description = null
        this.badgeIndex = badgeIndex

        bindViews()
    }

    constructor(context: Context, @DrawableRes icon: Int, title: String, description: String?, badgeIndex: Int?) : super(context) {
        this.title = title
        this.icon = icon
        this.description = description
        this.badgeIndex = badgeIndex

        bindViews()
    }

    private fun bindViews() {
        // The layout is inflated detached and then added, so the binding wraps exactly this child;
        // binding is set only here, and reading it before bindViews throws.
        val view = LayoutInflater.from(context).inflate(R.layout.item_badge_layout, this, false)
        this.addView(view)
        binding = ItemHeaderBinding.bind(view)
        with(binding) {
            // Within with(binding), bare icon and title mean the binding's views, hence
            // this@BadgeView2 to read the stored values.
            this@BadgeView2.icon?.let {
                this.icon.setImageResource(it)
                this.icon.visibility = View.VISIBLE
            }
            subtitle.text = this@BadgeView2.title
            description?.let {
                this.title.text = it
                this.title.visibility = View.VISIBLE
            }
            if (badgeIndex == 0)
                subtitle.setTextColor(ContextCompat.getColor(context, R.color.brand_green_dark))
        }
    }
}
