/*
 * Finds a bad-order rating tag's checkbox and reason text under the given view by id, on every
 * access.
 */
package kotlinx.android.synthetic.main.bad_order_rating_tag.view

import android.view.View
import com.app.tgtg.R

// The view lookups of layout bad_order_rating_tag that the synthetic-views compiler plugin used to generate.

val View.reasonChooser: android.widget.CheckBox get() = findViewById(R.id.reasonChooser)
val View.tvReason: android.widget.TextView get() = findViewById(R.id.tvReason)
