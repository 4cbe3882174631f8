/*
 * Builds one row of the category selector from a layout, showing the category's title and an
 * optional icon, and restyles the row when its checked state changes. The constructor applies the
 * starting state through updateCheckedState, and callers can call it again later to toggle the
 * row.
 */
package app.filter.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import appdata.Category
import com.app.tgtg.R

class CategoryItemView(
   context: Context,
   val category: Category,
   @DrawableRes icon: Int,
   itemIsChecked: Boolean,
   attrs: AttributeSet? = null,
   defStyleAttr: Int = 0,
) : LinearLayout(context, null, defStyleAttr) {

   init {
      inflate(context, R.layout.filter_selector_category_item, this)

      // An icon value of -1 means the row has no icon, so the icon view is set to GONE and takes
      // no space in the layout.
      if (icon == -1) {
         findViewById<ImageView>(R.id.icon).visibility = View.GONE
      } else {
         findViewById<ImageView>(R.id.icon).setImageResource(icon)
      }
      findViewById<TextView>(R.id.title).text = resources.getText(category.titleRes)

      updateCheckedState(itemIsChecked)
   }

   fun updateCheckedState(checked: Boolean) {
      // INVISIBLE keeps the check mark's space, so the title does not move when the row is
      // toggled.
      findViewById<ImageView>(R.id.checked).visibility = if (checked) View.VISIBLE else View.INVISIBLE
      TextViewCompat.setTextAppearance(
         findViewById(R.id.title),
         if (checked) R.style.body_bold_green
         else R.style.body_medium_gray
      )
      // The icon is tinted brand green when checked and light gray otherwise, matching the title's
      // style.
      ImageViewCompat.setImageTintList(
         findViewById<ImageView>(R.id.icon),
         ColorStateList.valueOf(
            ContextCompat.getColor(context,
            if (checked) R.color.brand_green_dark else R.color.light_gray)
         )
      )
   }
}
