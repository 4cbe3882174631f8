/*
 * Finds the generic error widgets under the given view by id, searching anew on each access.
 */
package kotlinx.android.synthetic.main.generic_error_view.view

import android.view.View
import com.app.tgtg.R

// The view lookups of layout generic_error_view that the synthetic-views compiler plugin used to generate.

val View.errorActionBtn: android.widget.Button get() = findViewById(R.id.errorActionBtn)
val View.errorImage: android.widget.ImageView get() = findViewById(R.id.errorImage)
val View.errorMessage: android.widget.TextView get() = findViewById(R.id.errorMessage)
val View.errorTitle: android.widget.TextView get() = findViewById(R.id.errorTitle)
/**
 * findViewById also matches the receiver itself, so this may return the view it is called on.
 */
val View.errorView: android.view.View get() = findViewById(R.id.errorView)
