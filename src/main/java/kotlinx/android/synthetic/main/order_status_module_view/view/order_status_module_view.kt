/*
 * Finds the order status section's widgets under the given view by id. These cover the two order
 * id texts, status image and text, store and item details, collection date and time, price,
 * packaging, food safety and extra info blocks, cancel and need-help controls, and the cancelled
 * and uncollected messages. Each getter runs findViewById anew on every access, so nothing is
 * cached between reads.
 */
package kotlinx.android.synthetic.main.order_status_module_view.view

import android.view.View
import com.app.tgtg.R

// The view lookups of layout order_status_module_view that the synthetic-views compiler plugin used to generate.

val View.bigOrderId: android.widget.TextView get() = findViewById(R.id.bigOrderId)
/**
 * Found as a plain View, so only View members such as visibility and layout params are exposed.
 */
val View.bottomMarginView: android.view.View get() = findViewById(R.id.bottomMarginView)
val View.btnCancel: android.widget.Button get() = findViewById(R.id.btnCancel)
/**
 * Typed as TextView, as is foodSafetyBtn.
 */
val View.btnNeedHelp: android.widget.TextView get() = findViewById(R.id.btnNeedHelp)
val View.cancelOrderHelpText: android.widget.TextView get() = findViewById(R.id.cancelOrderHelpText)
val View.cancelledInfoText: android.widget.TextView get() = findViewById(R.id.cancelledInfoText)
val View.collectionInfoLayout: android.widget.LinearLayout get() = findViewById(R.id.collectionInfoLayout)
val View.extraInfoLayout: android.widget.LinearLayout get() = findViewById(R.id.extraInfoLayout)
val View.foodSafetyBtn: android.widget.TextView get() = findViewById(R.id.foodSafetyBtn)
val View.foodSafetyLayout: android.widget.LinearLayout get() = findViewById(R.id.foodSafetyLayout)
val View.imStatus: android.widget.ImageView get() = findViewById(R.id.imStatus)
val View.packagingLayout: android.widget.LinearLayout get() = findViewById(R.id.packagingLayout)
/**
 * Found below the receiver, or is the receiver itself when the receiver carries this id.
 */
val View.parentLayout: android.widget.LinearLayout get() = findViewById(R.id.parentLayout)
val View.priceContainer: android.widget.LinearLayout get() = findViewById(R.id.priceContainer)
val View.storeAddress: android.widget.TextView get() = findViewById(R.id.storeAddress)
val View.storeInfoLayout: android.widget.LinearLayout get() = findViewById(R.id.storeInfoLayout)
val View.tvCollectDate: android.widget.TextView get() = findViewById(R.id.tvCollectDate)
val View.tvCollectTime: android.widget.TextView get() = findViewById(R.id.tvCollectTime)
val View.tvExtraInfo: android.widget.TextView get() = findViewById(R.id.tvExtraInfo)
val View.tvFoodSafety: android.widget.TextView get() = findViewById(R.id.tvFoodSafety)
val View.tvItemName: android.widget.TextView get() = findViewById(R.id.tvItemName)
val View.tvOrderID: android.widget.TextView get() = findViewById(R.id.tvOrderID)
val View.tvPackaging: android.widget.TextView get() = findViewById(R.id.tvPackaging)
val View.tvQuantityLabel: android.widget.TextView get() = findViewById(R.id.tvQuantityLabel)
val View.tvStatus: android.widget.TextView get() = findViewById(R.id.tvStatus)
val View.tvStoreName: android.widget.TextView get() = findViewById(R.id.tvStoreName)
val View.uncollectedMessageLayout: android.widget.LinearLayout get() = findViewById(R.id.uncollectedMessageLayout)
