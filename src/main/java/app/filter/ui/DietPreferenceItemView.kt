/*
 * Builds one row of the diet selector with a label, an optional icon and a radio button, and
 * restyles all three when its checked state changes. The constructor applies the starting state
 * through updateCheckedState, and callers can call it again when the selected diet changes.
 */
package app.filter.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import com.app.tgtg.R

class DietPreferenceItemView(
   context: Context,
   @StringRes label: Int,
   @DrawableRes icon: Int,
   itemIsChecked: Boolean,
   attrs: AttributeSet? = null,
   defStyleAttr: Int = 0
) : LinearLayout(context, null, defStyleAttr) {

   init {
      inflate(context, R.layout.filter_selector_diet_preference_item, this)

      // An icon value of -1 marks a row without an icon, and GONE removes the icon view from the
      // layout entirely.
      if (icon == -1) {
         findViewById<ImageView>(R.id.icon).visibility = View.GONE
      } else {
         findViewById<ImageView>(R.id.icon).setImageResource(icon)
      }
      findViewById<TextView>(R.id.title).text = resources.getText(label)

      updateCheckedState(itemIsChecked)
   }

   fun updateCheckedState(checked: Boolean) {
      // The radio button only shows the state passed in here; this view decides nothing about
      // which diet is selected.
      findViewById<RadioButton>(R.id.checked).isChecked = checked
      TextViewCompat.setTextAppearance(
         findViewById(R.id.title),
         if (checked) R.style.body_bold_green
         else R.style.body_medium_gray
      )
      // The radio button, the title and the icon all switch between brand green when checked and
      // light gray otherwise.
      findViewById<RadioButton>(R.id.checked).buttonTintList = ColorStateList.valueOf(
         ContextCompat.getColor(context,
            if (checked) R.color.brand_green_dark else R.color.light_gray)
      )
      // Uses the same colors as the radio button, with the condition written the other way round.
      ImageViewCompat.setImageTintList(
         findViewById<ImageView>(R.id.icon),
         ColorStateList.valueOf(
            ContextCompat.getColor(context,
               if (!checked) R.color.light_gray else R.color.brand_green_dark)
         )
      )
   }
}
