/*
 * Item detail screen. It binds the layout, passes clicks to dispatcher objects, and observes the
 * view model's item, favourite, loading, nearby items and snackbar LiveData. The item loads once
 * per view model, so a recreated activity reuses it. When started to resume a payment, it reopens
 * the payment sheet from the saved resume data. It then forwards Google Pay results, 3-D Secure
 * results and redirect intents to that sheet, found by its fragment tag.
 */
package com.app.tgtg.activities.itemview

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.access.ChangeObserver
import app.checkout2.ActivityEventObserver
import app.checkout2.BraintreeCallback
import app.checkout2.DispatchingObserver
import app.checkout2.PaymentFragment
import app.data.local.AppSettings2
import app.databinding.ItemDetailScreenBinding
import app.itemview.InjectableActivity
import app.itemview.ItemReceivedAction
import app.itemview.LoadItemCoroutine
import app.itemview.SoldOutVisibilityAction
import app.util.DimensionUtils
import app.util.formatPickupLabel
import app.util.formatPrice
import app.landing.ClickDispatcher
import app.observers.StateObserver
import app.rating.LoadingPopup
import com.adyen.checkout.issuerlist.LiveDataObserverDispatcher
import com.app.tgtg.R
import kotlinx.coroutines.launch
import onboarding.ScreenClickListener

/**
 * Item detail screen. Opened with the extras item_id, enter_from, resumePaymentFlow, isFromDeeplink,
 * bucketId and an optional deeplink_id; the view model reads them from its saved state. A changed
 * favourite comes back as RESULT_OK with favorite_changed, itemId and favorite.
 */
class ItemViewActivity : InjectableActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
        const val DEFAULT_VALUE = 0
    }

    lateinit var binding: ItemDetailScreenBinding

    /**
     * Built with the default factory and scoped to this activity, so it survives configuration
     * changes.
     */
    val viewModel: ItemViewViewModel by viewModels()

    var loadingPopup: LoadingPopup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_detail_screen)
        // Binds to itemViewRoot inside the layout already set, not to a second inflated copy.
        binding = ItemDetailScreenBinding.bind(findViewById(R.id.itemViewRoot))
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.favoriteIcon.setOnClickListener(ScreenClickListener(this, 1))
        binding.actionButton.setOnClickListener(ClickDispatcher(this, 3))

        viewModel.item.observe(this) { ItemReceivedAction(this).invoke(it) }
        viewModel.favorite.observe(this, DispatchingObserver(this, 2))
        viewModel.loading.observe(this, ChangeObserver(this, 3))
        viewModel.favoriteStateLive.observe(this, ActivityEventObserver(this, 1))
        // favoriteStateLive has two observers and both run on each change. This one toggles the
        // sold-out views through the binding.
        viewModel.favoriteStateLive.observe(this) { SoldOutVisibilityAction(binding).invoke(it) }
        binding.whatYouWillGetSection.onFavoriteClick = { onFavoriteClicked() }
        viewModel.nearbyItems.observe(this, LiveDataObserverDispatcher(this, 4))
        viewModel.snackbar.observe(this, StateObserver(this, 3))

        // Skips the load when the view model already holds an item, as after a configuration
        // change.
        if (viewModel.item.value == null) {
            launch { LoadItemCoroutine(viewModel).invoke() }
        }
        // A payment left at the provider is shown again under the tag the other lookups use.
        if (savedInstanceState == null && intent.getBooleanExtra("resumePaymentFlow", false)) {
            // Runs only on first creation. A restored activity gets the sheet back from the
            // fragment manager, so this check keeps a second one from opening.
            val state = AppSettings2.resumePaymentData()
            PaymentFragment.newInstance(
                state.selectedPaymentMethods,
                state.returnUrl,
                state.isDonation,
                true,
                state.itemId,
                state.hasBeenRedirected,
                ""
            ).show(supportFragmentManager, "EmbeddedPaymentFragment")
        }
    }

    /** Fills the screen from the loaded item. */
    fun refreshViews() {
        // Returns without change while no item is loaded.
        val item = viewModel.item.value ?: return
        viewModel.isAvailable = item.isAvailable()
        // isSoldOut is kept as the exact opposite of isAvailable here.
        viewModel.isSoldOut = !item.isAvailable()
        binding.bottomTitle.text = item.store.storeName
        binding.bottomSubtitle.text = item.information.name
        binding.bottomInfo.text = item.information.displayPrice.formatPrice()
        binding.statusText.text = DimensionUtils.getStockText(this, item)
        binding.statusText.background = DimensionUtils.getStockBackground(this, item)
        binding.footerSubtitle.text = formatPickupLabel(item.pickupInterval, item.itemState, true)
        binding.favoriteIcon.updateBackground(item.favorite, false)
        binding.addressModule.item = item
        binding.postDescriptionView.item = item
        binding.ratingModule.item = item
        binding.postPackaginOptionsSection.item = item
        binding.whatYouWillGetSection.item = item
        // The what-you-will-get section shows only for a sold-out item. soldOutText copies its
        // visibility, so both switch together.
        binding.whatYouWillGetSection.visibility = if (viewModel.isSoldOut) View.VISIBLE else View.GONE
        binding.soldOutText.visibility = binding.whatYouWillGetSection.visibility
        // Example: an available item gets a visible bar and an enabled button. A sold-out one gets
        // a disabled button and no bar, while bottomLayout stays visible.
        addItemBottombar(viewModel.isAvailable)
    }

    /** Shows the reserve bar for an available item, or hides it. */
    fun addItemBottombar(available: Boolean) {
        // bottomLayout is always made visible; only the inner bar and the button depend on
        // availability.
        binding.bottomLayout.visibility = View.VISIBLE
        binding.actionButton.isEnabled = available
        binding.bottomBar.visibility = if (available) View.VISIBLE else View.GONE
    }

    fun resetAnimations() {
        // Stops the bottom view animation and any running header property animations, leaving the
        // views where they stopped.
        binding.bottomLayout.clearAnimation()
        binding.headerLayout.animate().cancel()
        binding.headerImage.animate().cancel()
    }

    /** Called when the purchase window has run out: the item can no longer be reserved. */
    fun emitUiState() {
        // isSoldOut is left alone, so the sold-out section keeps its state.
        viewModel.isAvailable = false
        addItemBottombar(false)
        // Relabelled after addItemBottombar(false), which leaves the text of the disabled button
        // unchanged.
        binding.actionButton.text = getText(R.string.store_item_label_window_closed)
    }

    fun onFavoriteClicked() {
        // Ignored until an item is loaded.
        val item = viewModel.item.value ?: return
        viewModel.itemAddedAsFavorite(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both lookups below use the tag the sheet was shown with. If no sheet is attached, the
        // result is dropped.
        super.onActivityResult(requestCode, resultCode, data)
        // 1245 is the Google Pay screen started by the payment sheet.
        if (requestCode == 1245) {
            (supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as PaymentFragment?)
                ?.handleActivityResult(resultCode, data)
        }
        // 13487 is Braintree's 3-D Secure challenge screen, started by the sheet's card verification.
        if (requestCode == 13487) {
            (supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as PaymentFragment?)
                ?.let { it.threeDSecureClient?.onActivityResult(resultCode, data, BraintreeCallback(it)) }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        // getIntent() is not replaced here, so the extras read at creation stay as they were.
        super.onNewIntent(intent)
        // The adyencheckout://com.app.tgtg.itemview return URL comes back here.
        if (intent?.data != null) {
            (supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as PaymentFragment?)
                ?.redirectComponent?.handleIntent(intent)
        }
    }

    override fun onBackPressed() {
        // Called right after super so the transition applies to the finish the back press started.
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }
}
