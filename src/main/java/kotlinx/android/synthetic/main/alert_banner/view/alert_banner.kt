/*
 * Finds the alert banner's store logo and voucher title under the given view by id, searching
 * again on every access.
 */
package kotlinx.android.synthetic.main.alert_banner.view

import android.view.View
import com.app.tgtg.R

// The view lookups of layout alert_banner that the synthetic-views compiler plugin used to generate.

val View.ivStoreLogo2: android.widget.ImageView get() = findViewById(R.id.ivStoreLogo2)
val View.voucherTitle: android.widget.TextView get() = findViewById(R.id.voucherTitle)
