/*
 * Finds a large icon button's icon and label under the given view by id, on every access.
 */
package kotlinx.android.synthetic.main.large_icon_button.view

import android.view.View
import com.app.tgtg.R

// The view lookups of layout large_icon_button that the synthetic-views compiler plugin used to generate.

val View.icon: android.widget.ImageView get() = findViewById(R.id.icon)
val View.label: android.widget.TextView get() = findViewById(R.id.label)
