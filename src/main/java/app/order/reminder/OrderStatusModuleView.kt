/*
 * Renders one order's status card: pickup window, quantity, price breakdown, order id, store, food
 * handling, packaging, a status icon and text, and buttons that depend on the state. bindOrder
 * does nearly all the work and may run many times on the same instance. It remembers the previous
 * state in orderState, so a rebind with a new state fades the status text and icon out to
 * animation listeners instead of setting them directly. Click handlers cast the context to
 * Activity or OrderActivity, so the view must be hosted in one. setCancelVisible and
 * setNeedHelpVisible change the same views that bindOrder sets per state, so whichever runs last
 * wins.
 */
package app.order.reminder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.checkout2.AnimationHelper
import app.orderview.ConfirmCollectAction
import app.rating.CheckoutPricePartView
import app.rating.ConfirmPopupBuilder
import app.util.AnimatorCallbacks
import app.util.DistanceFormatter
import app.util.bindStoreAndItemNames
import app.util.formatDate
import app.util.formatDateWithYear
import app.util.formatTimeString
import app.util.isConnected
import app.util.isDateToday
import app.util.isNotNullOrEmpty
import app.util.isTomorrow
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.model.HelpDeskCategory
import com.app.tgtg.activities.helpdesk.ui.ChooseQuestionActivity
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.storeview.StoreViewActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.app.tgtg.model.remote.order.OrderState
import kotlinx.android.synthetic.main.order_status_module_view.view.*
import questions.HelpDeskQuestions

class OrderStatusModuleView(context: Context) : OrderCardView(context) {
    /**
     * State from the previous bindOrder call. It is null until the first bind, so the first bind
     * never counts as a state change.
     */
    private var orderState: OrderState? = null

    /** Shows or hides the cancel button and its help text. */
    fun setNeedHelpVisible(visible: Boolean) {
        // Has the same effect as setCancelVisible; btnNeedHelp itself is not changed here.
        btnCancel.visibility = if (visible) View.VISIBLE else View.GONE
        cancelOrderHelpText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    init {
        // Inflates the layout into this view. The synthetic view references used below resolve
        // against it, so this must happen before any bindOrder call.
        inflate(context, R.layout.order_status_module_view, this)
        // Full-width, wrap-height RecyclerView params, so the card is meant to be added as a
        // RecyclerView item.
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    override fun bindOrder(order: Order) {
        this.order = order
        // True only on a rebind whose state differs from the last one. For example, ACTIVE then
        // REFUNDED_OR_CANCELLED gives true, while a first bind or a repeat of the same state gives
        // false.
        val stateChanged = orderState != null && orderState != order.state
        orderState = order.state

        val strToday = context.getString(R.string.generic_collection_time_label_today)
        val strTomorrow = context.getString(R.string.generic_collection_time_label_tomorrow)
        // Both date strings are built up front, even when pickupInterval is null, and are used
        // only by the state switch further down.
        val strCollectDate = context.formatDate(order.pickupInterval?.intervalStart)
        val strCollectDateFull = context.formatDateWithYear(order.pickupInterval?.intervalStart)

        // This only makes the layout visible. It is never hidden in this block; the cancelled and
        // other state branches below hide it where needed.
        if (order.state != OrderState.REFUNDED_OR_CANCELLED && order.pickupInterval != null) {
            collectionInfoLayout.visibility = View.VISIBLE

            val format = context.getString(R.string.order_status_collect_time)
            // The format string takes two arguments: the interval start time, then the end time.
            val collectTime = String.format(
                format, context.formatTimeString(order.pickupInterval?.intervalStart),
                context.formatTimeString(order.pickupInterval?.intervalEnd))
            tvCollectTime.text = collectTime
        }

        val format = context.getString(R.string.order_status_quantity)
        val quantity = String.format(format, order.quantity)
        tvQuantityLabel.text = quantity

        // Cleared because bindOrder can run repeatedly; without this, price rows would pile up on
        // each rebind.
        priceContainer.removeAllViews()

        // Subtotal and tax rows appear only when taxes should be shown and the list is non-empty.
        // Taxes without a description are skipped.
        if (order.showSalesTaxes && order.salesTaxes.isNotNullOrEmpty()) {
            priceContainer.addView(CheckoutPricePartView(context,
                    resources.getString(R.string.checkout_view_label_subtotal_amount),
                    DistanceFormatter.formatPrice(order.priceExcludingTaxes)))

            order.salesTaxes?.let { salesTaxes ->
                for (tax in salesTaxes) {
                    tax.taxDescription?.let { description ->
                        priceContainer.addView(CheckoutPricePartView(context,
                                description,
                                DistanceFormatter.formatPrice(tax.taxAmount)))
                    }
                }
            }
        }

        // The bold total row is always added, and always last.
        priceContainer.addView(CheckoutPricePartView(context,
                resources.getString(R.string.checkout_view_label_total_amount),
                DistanceFormatter.formatPrice(order.priceIncludingTaxes),
                bold = true))

        // Long order ids show only their last four characters until tapped
        if (order.orderId.length > 4 && bigOrderId.text.toString().length <= 4) {
            // Shortens the id only while the displayed text is at most four characters. Once
            // OrderIdClickListener has shown the full id, later binds take the else branch and
            // keep it full. Example: "A1B2C3" is shown as "B2C3" until tapped.
            tvOrderID.text = context.getString(R.string.order_status_order_id_click_to_see)
            bigOrderId.text = order.orderId.substring(order.orderId.length - 4)
        } else {
            tvOrderID.text = context.getString(R.string.order_status_order_id)
            bigOrderId.text = order.orderId
        }

        tvStoreName.text = order.storeName
        storeAddress.text = order.pickupLocation?.address?.streetAddress

        // Opens the store screen and adds store_id only when known, then applies the slide
        // transition. A hard cast, so the context must be an Activity.
        storeInfoLayout.setOnClick {
            (context as Activity).run {
                startActivity(Intent(this, StoreViewActivity::class.java).also {
                    order.storeId?.let { storeId -> it.putExtra("store_id", storeId) }
                    it.putExtra("from_deeplink", false)
                    it.putExtra("we_care", false)
                })
                (context as Activity).overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            }
        }

        // Shown only when collection info exists. Nothing hides it here when the info is null, so
        // a rebind keeps the earlier visibility.
        order.itemCollectionInfo?.let {
            extraInfoLayout.visibility = View.VISIBLE
            tvExtraInfo.text = it
            extraInfoLayout.setOnClick {
                ConfirmPopupBuilder(context as Activity).apply {
                    setTitle(R.string.order_what_is_next_important_title)
                    // Reads the order field at click time, so the popup shows the most recently
                    // bound order, not the one captured here.
                    message = this@OrderStatusModuleView.order!!.itemCollectionInfo
                    setPositiveText(R.string.allergens_popup_positive_button)
                }.show()
            }
        }

        // The text starts from the buffet instruction, or the default buffet text, for buffet
        // orders. Non-blank food handling text is then appended after blank lines, or used alone.
        // Example: a buffet with no instruction and handling "Keep cold" gives the default text +
        // " \n\n Keep cold". A non-buffet order with blank handling gives null, which hides the
        // layout.
        var foodText: String? = null
        if (order.isBuffet) {
            foodText = order.buffetHandlingInstruction
                    ?: resources.getString(R.string.item_view_buffet_instructions)
        }

        val foodHandText = order.foodHandlingInstruction
        if (foodHandText?.isNotBlank() == true && foodText != null) {
            foodText += " \n\n ${order.foodHandlingInstruction}"
        } else if (foodHandText?.isNotBlank() == true) {
            foodText = order.foodHandlingInstruction
        }

        if (foodText == null) {
            foodSafetyLayout.visibility = View.GONE
        } else {
            tvFoodSafety.text = foodText
            foodSafetyLayout.visibility = View.VISIBLE

            foodSafetyLayout.run {
                // Copied into a val so the popup shows the text exactly as built here.
                val text = foodText
                setOnClick {
                    ConfirmPopupBuilder(context as Activity).apply {
                        setTitle(R.string.item_view_description_food_handling_popup_title)
                        message = text
                        setPositiveText(R.string.allergens_popup_positive_button)
                    }.show()
                }
            }

            val titleTextView = tvFoodSafety
            val textView = foodSafetyBtn
            // A new global-layout listener is added on every bind that shows food text. The same
            // TextView is passed twice, together with foodSafetyBtn.
            titleTextView.viewTreeObserver.addOnGlobalLayoutListener(FoodSafetyLayoutListener(titleTextView, titleTextView, textView))
        }

        // UNKNOWN hides the section, but the other values only set text and do not make it
        // visible; null leaves the section as it was. The two additional-charge cases use getText,
        // which keeps any styling in the string resource.
        when (order.packagingOption) {
            PackagingOptions.UNKNOWN -> packagingLayout.visibility = View.GONE
            PackagingOptions.CANT_BRING_ANYTHING ->
                tvPackaging.text = context.getString(R.string.item_view_directions_packaging_cant_bring_anything)
            PackagingOptions.BAG_ALLOWED ->
                tvPackaging.text = context.getString(R.string.item_view_directions_packaging_bag_allowed)
            PackagingOptions.MUST_BRING_BAG ->
                tvPackaging.text = context.getString(R.string.item_view_directions_packaging_must_bring_bag)
            PackagingOptions.MUST_BRING_PACKAGING ->
                tvPackaging.text = context.getString(R.string.item_view_directions_packaging_must_bring_packaging)
            PackagingOptions.ADDITIONAL_CHARGES_MAY_APPLY ->
                tvPackaging.text = context.getText(R.string.item_view_packaging_additional_charge_description)
            PackagingOptions.ADDITIONAL_CHARGES_MANDATED ->
                tvPackaging.text = context.getText(R.string.item_view_packaging_additional_mandated_charge_description)
            null -> {}
        }

        // Picks the icon and label for the current state. Unlisted states get the reserved icon
        // and an empty label.
        order.state?.run {
            val image: Drawable?
            val status: String

            when (this) {
                OrderState.ACTIVE -> {
                    image = context.getDrawable(R.drawable.ic_reserved_circle_checkmark)
                    status = context.getString(R.string.order_status_state_active)
                }
                OrderState.UNREDEEMED -> {
                    status = context.getString(R.string.order_status_state_unredeemed)
                    image = context.getDrawable(R.drawable.ic_reserved_circle_checkmark)
                }
                OrderState.REDEEMED -> {
                    image = context.getDrawable(R.drawable.ic_collected_circle_checkmark)
                    status = context.getString(R.string.order_status_state_redeemed)
                }
                OrderState.REFUNDED_OR_CANCELLED -> {
                    image = context.getDrawable(R.drawable.ic_cancelled_circle_x)
                    status = context.getString(R.string.order_status_state_cancelled)
                }
                OrderState.NOT_COLLECTED -> {
                    status = context.getString(R.string.order_status_state_uncollected)
                    image = context.getDrawable(R.drawable.ic_not_collected)
                }
                else -> {
                    image = context.getDrawable(R.drawable.ic_reserved_circle_checkmark)
                    status = ""
                }
            }

            // On a state change, the text and icon fade out over 500 ms. Their onEnd callbacks
            // receive the new label and image rather than having them set here.
            if (stateChanged) {
                AnimationHelper.animateAlpha(tvStatus, 0f, 500).setListener(AnimatorCallbacks().also {
                    it.onEnd = StartShareActivityAction(this@OrderStatusModuleView, this, status, DEFAULT_FLAG)
                })

                imStatus.animate().alpha(0f).setDuration(500).setListener(AnimatorCallbacks().also {
                    it.onEnd = StatusIconFadeListener(this@OrderStatusModuleView, image)
                })

                if (this == OrderState.REFUNDED_OR_CANCELLED) {
                    // Dropping the layout transition makes the visibility changes below apply
                    // without automatic layout animations.
                    parentLayout.layoutTransition = null

                    cancelledInfoText.visibility = View.VISIBLE
                    btnCancel.visibility = View.GONE
                    cancelOrderHelpText.visibility = View.GONE
                    btnNeedHelp.visibility = View.VISIBLE
                    collectionInfoLayout.visibility = View.GONE
                    bottomMarginView.visibility = View.GONE
                    btnNeedHelp.visibility = View.VISIBLE

                    // A second pair of fades, delayed 500 ms so they begin after the first pair.
                    // These use the listeners specific to cancellation.
                    AnimationHelper.animateAlpha(tvStatus, 0f, 500).setListener(AnimatorCallbacks().also {
                        it.onEnd = CancelledStatusTextListener(this@OrderStatusModuleView, status, DEFAULT_FLAG)
                    }).setStartDelay(500)

                    imStatus.animate().alpha(0f).setDuration(500).setListener(AnimatorCallbacks().also {
                        it.onEnd = CancelledStatusIconListener(this@OrderStatusModuleView, image)
                    }).setStartDelay(500)
                }
            } else {
                // Without a state change, values are set directly. UNREDEEMED uses the red bold
                // style and every other state uses black bold.
                TextViewCompat.setTextAppearance(tvStatus, if (this == OrderState.UNREDEEMED) R.style.body_bold_red else R.style.body_bold_black)
                tvStatus.text = status
                imStatus.setImageDrawable(image)
            }
        }

        // Sets the date text and button visibility per state. This runs whether or not
        // stateChanged triggered the animations above.
        when (order.state) {
            OrderState.ACTIVE -> {
                // The !! means an ACTIVE order must carry a pickup interval with a start, or this
                // throws.
                if (order.pickupInterval?.intervalStart!!.isDateToday()) {
                    // The prefix is the today or tomorrow label, or an empty string for any other
                    // date, followed by the short date.
                    tvCollectDate.text = String.format(context.getString(R.string.order_status_collect_date_pre),
                            strToday,
                            strCollectDate)
                } else if (order.pickupInterval?.intervalStart!!.isTomorrow()) {
                    tvCollectDate.text = String.format(context.getString(R.string.order_status_collect_date_pre),
                            strTomorrow,
                            strCollectDate)
                } else {
                    tvCollectDate.text = String.format(context.getString(R.string.order_status_collect_date_pre),
                            "",
                            strCollectDate)
                }
                uncollectedMessageLayout.visibility = View.GONE
            }
            OrderState.REDEEMED -> {
                // Clears the tint mode on the status icon; ACTIVE leaves it unchanged.
                imStatus.imageTintMode = null

                tvCollectDate.text =
                        context.getString(R.string.order_status_collect_date_post).format(strCollectDateFull)
                btnCancel.visibility = View.GONE
                cancelOrderHelpText.visibility = View.GONE
                btnNeedHelp.visibility = View.VISIBLE
                uncollectedMessageLayout.visibility = View.GONE
            }
            OrderState.UNREDEEMED -> {
                imStatus.imageTintMode = null

                btnCancel.visibility = View.GONE
                btnNeedHelp.visibility = View.VISIBLE
                cancelOrderHelpText.visibility = View.GONE

                tvCollectDate.text = context.getString(R.string
                        .order_status_collect_date_unredeemed_pre).format(strCollectDateFull)
                collectionInfoLayout.visibility = View.VISIBLE
                bottomMarginView.visibility = View.GONE

                uncollectedMessageLayout.visibility = View.GONE
            }
            OrderState.NOT_COLLECTED -> {
                imStatus.imageTintMode = null

                btnCancel.visibility = View.GONE
                btnNeedHelp.visibility = View.VISIBLE
                cancelOrderHelpText.visibility = View.GONE

                collectionInfoLayout.visibility = View.VISIBLE

                tvCollectDate.text = context.getString(R.string
                        .order_status_collect_date_unredeemed_pre).format(strCollectDateFull)
                bottomMarginView.visibility = View.GONE
                extraInfoLayout.visibility = View.GONE

                // The uncollected message appears only when this view saw the switch into
                // NOT_COLLECTED, never on a first bind.
                if (stateChanged) {
                    uncollectedMessageLayout.visibility = View.VISIBLE
                }

                packagingLayout.visibility = View.GONE
            }
            OrderState.REFUNDED_OR_CANCELLED -> {
                imStatus.imageTintMode = null

                btnCancel.visibility = View.GONE
                btnNeedHelp.visibility = View.VISIBLE
                cancelOrderHelpText.visibility = View.GONE

                cancelledInfoText.visibility = View.VISIBLE
                collectionInfoLayout.visibility = View.GONE
                bottomMarginView.visibility = View.GONE

                uncollectedMessageLayout.visibility = View.GONE
            }
            else -> {
            }
        }

        // Rewrites tvStoreName, which was set earlier, together with the item name. A null
        // quantity is passed as 0.
        context.bindStoreAndItemNames(tvStoreName, order.storeNameAndBranch, tvItemName,
                order.itemName, order.quantity ?: 0)
        // Reassigned on each bind with the current order. Tapping does nothing when storeId is
        // null or the context is not an OrderActivity.
        tvStoreName.setOnClick(StoreClickListener(order,this@OrderStatusModuleView))

        // A hard cast to OrderActivity. When offline, only a toast is shown. Otherwise a confirm
        // popup appears whose positive action is ConfirmCollectAction built with the activity.
        btnCancel.setOnClick {
            (context as OrderActivity).run {
                if (!isConnected()) {
                    Toast.makeText(this@run, R.string
                            .generic_error_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_LONG).show()
                } else {
                    ConfirmPopupBuilder(this).apply {
                        setTitle(R.string.cancel_order_popup_title)
                        setPositiveText(R.string.cancel_order_popup_positive_btn)
                        setPositiveBackground(R.drawable.button_primary_warning_bg_states)
                        setPositiveAction(ConfirmCollectAction(this@run))
                        setNegativeText(R.string.cancel_order_popup_negative_btn)
                        show()
                    }
                }
            }
        }

        btnNeedHelp.setOnClick {
            (context as OrderActivity).run {
                // Seven fixed help questions. The order comes from the activity's view model, not
                // from the bound order, and nothing happens when that value is null.
                val faqDisputeTopics = arrayListOf(
                        HelpDeskQuestions.myOrderQuestion1(),
                        HelpDeskQuestions.myOrderQuestion2(),
                        HelpDeskQuestions.myOrderQuestion3(),
                        HelpDeskQuestions.myOrderQuestion4(),
                        HelpDeskQuestions.myOrderQuestion5(),
                        HelpDeskQuestions.myOrderQuestion6(),
                        HelpDeskQuestions.myOrderQuestion7())
                val currentOrder = orderViewModel.order.value
                if (currentOrder != null) {
                    val category = HelpDeskCategory(categoryName = R.string.helpdesk_topic_my_order, featuredOption = "my_order", listOfQuestions = faqDisputeTopics, order = currentOrder)
                    startActivity(Intent(this@run, ChooseQuestionActivity::class.java).also {
                        it.putExtra("faq", category)
                    })
                    (context as Activity).overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                }
            }
        }

        // Tapping the short id expands it in place.
        bigOrderId.setOnClick(OrderIdClickListener(order, this))

        // Forwards to bigOrderId, so tapping the label expands the id too.
        tvOrderID.setOnClick {
            bigOrderId.performClick()
        }
    }

    /**
     * Toggles the cancel button and its help text as a pair, the same as setNeedHelpVisible.
     */
    fun setCancelVisible(visible: Boolean) {
        if(visible) {
            btnCancel.visibility = View.VISIBLE
            cancelOrderHelpText.visibility = View.VISIBLE
        } else {
            btnCancel.visibility = View.GONE
            cancelOrderHelpText.visibility = View.GONE
        }
    }

    /**
     * A function-type click handler that opens the store screen. It does nothing if storeId is
     * null or the context is not an OrderActivity.
     */
    class StoreClickListener(private val order: Order, private val module: OrderStatusModuleView) : ((View) -> Unit) {
        override fun invoke(view: View) {
            order.storeId?.run {
                (module.context as? OrderActivity)?.run {
                    startActivity(Intent(this, StoreViewActivity::class.java).also {
                        it.putExtra("store_id", order.storeId!!)
                        it.putExtra("from_deeplink", false)
                        it.putExtra("we_care", false)
                    })
                }
            }
        }

    }

    /**
     * Uses the same condition as bindOrder and expands only. A second tap sees more than four
     * characters and changes nothing.
     */
    class OrderIdClickListener(private val order: Order, private val module: OrderStatusModuleView) : ((View) -> Unit) {
        override fun invoke(view: View) {
            if (order.orderId.length > 4 && module.bigOrderId.text.toString().length <= 4) {
                module.bigOrderId.text = order.orderId
                module.tvOrderID.text = module.context.getText(R.string.order_status_order_id)
            }
        }
    }

    companion object {
        /**
         * Passed as the flag argument to the status text listeners.
         */
        const val DEFAULT_FLAG = 0
    }
}
