/*
 * Finds the terms and mail consent checkboxes and their texts under the given view by id, looking
 * them up again on every access.
 */
package kotlinx.android.synthetic.main.terms_check_view.view

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.app.tgtg.R

val View.cbMailConsent: CheckBox get() = findViewById(R.id.cbMailConsent)
val View.cbTerms: CheckBox get() = findViewById(R.id.cbTerms)
val View.tvMailConsent: TextView get() = findViewById(R.id.tvMailConsent)
val View.tvTerms: TextView get() = findViewById(R.id.tvTerms)
