/*
 * Builds a menu row by inflating the menu_item layout into itself and filling its title, subtitle,
 * icon and arrow from the ItemView attributes set in XML. The child views are looked up once in
 * init and kept in nullable fields, and the setters below later replace the title or subtitle
 * text, throwing if that lookup found nothing.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.app.tgtg.R

class MenuItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    var title: TextView? = null
    var subTitle: TextView? = null
    var icon: ImageView? = null
    var arrow: ImageView? = null

    init {
        // The attribute array has to be recycled, which the finally block does even when reading
        // an attribute throws.
        val array = context.obtainStyledAttributes(
                attrs,
                R.styleable.ItemView, 0, 0)
        inflate(context, R.layout.menu_item, this)
        title = findViewById(R.id.tvMenuTitle)
        subTitle = findViewById(R.id.tvSubTitle)
        icon = findViewById(R.id.favIcon)
        arrow = findViewById(R.id.ivArrow)
        try {
            title?.text = array.getString(R.styleable.ItemView_titleText)
            // The layout editor shows a mock subtitle
            subTitle?.text = array.getString(
                    if (isInEditMode) {
                        R.styleable.ItemView_mockSubtitleText
                    } else {
                        R.styleable.ItemView_subTitleText
                    }
            )
            // The arrow stays visible unless hasArrow is set to false.
            arrow?.visibility = if (array.getBoolean(R.styleable.ItemView_hasArrow, true)) View.VISIBLE else View.GONE
            // -1 stands for no icon attribute given; in that case, or when the drawable cannot be
            // loaded, the icon is hidden.
            val ressourceId = array.getResourceId(R.styleable.ItemView_icon, -1)
            // Falls back to body_medium_black when no textAppearance is set, and the textColor set
            // next overrides the appearance's color.
            TextViewCompat.setTextAppearance(title!!, array.getResourceId(R.styleable.ItemView_textAppearance, R.style.body_medium_black))
            title?.setTextColor(array.getColor(R.styleable.ItemView_textColor, resources.getColor(android.R.color.black)))
            if (ressourceId != -1) {
                val drawable = AppCompatResources.getDrawable(context, ressourceId)
                if (drawable == null) icon?.visibility = View.GONE else icon?.setImageDrawable(drawable)
            } else icon?.visibility = View.GONE
        } finally {
            array.recycle()
        }
    }

    fun setSubTitle(subTitleText: String?) {
        subTitle!!.text = subTitleText
    }

    fun setTitle(titleText: String?) {
        title!!.text = titleText
    }

    /**
     * Takes a string resource id rather than literal text.
     */
    fun setTitle(titleText: Int) {
        title!!.setText(titleText)
    }
}
