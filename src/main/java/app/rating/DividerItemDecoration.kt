package app.rating

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView

/**
 * DividerItemDecoration is a ItemDecoration that can be used as a divider between items of a RecyclerView.
 */
class DividerItemDecoration(context: Context, @Px var padding: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * Comes from the theme's android:listDivider attribute.
     */
    private var divider: Drawable

    /**
     * Default divider will be used
     */
    init {
        val styledAttributes = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        // Throws if the theme gives no listDivider drawable. The attribute array is recycled
        // straight after the read.
        divider = styledAttributes.getDrawable(0)!!
        styledAttributes.recycle()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView) {
        // Left and right insets are the parent's padding plus padding on each side.
        val left = parent.paddingLeft + padding
        val right = parent.width - parent.paddingRight - padding
        // draw divider on top of RecyclerView
        divider.setBounds(left, 0, right, divider.intrinsicHeight)
        divider.draw(c)
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Each divider starts below the child's bottom margin and is one intrinsic height
            // tall. Example: bottom 200, margin 8, height 2 draws from 208 to 210.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }
}
