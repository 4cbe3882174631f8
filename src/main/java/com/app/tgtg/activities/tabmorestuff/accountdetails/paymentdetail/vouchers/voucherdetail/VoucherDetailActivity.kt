/*
 * Shows one voucher's details and fades its fields in once the data is ready. onCreate hides the
 * fields and wires the click listeners. It then does one of two things: renders a voucher passed
 * in the extras straight away and starts a store-filter coroutine for it, or starts a coroutine
 * that loads the voucher by its id. showVoucher fills every field, keeps the voucher in
 * voucherDetails and starts the staggered fade-in. formatValidDate turns the voucher's date
 * strings into local date-time text. Back navigation opens the main screen when this activity is
 * the root of its task.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.format.DateUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.remote.voucher.FilteredStore
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.BaseActivity
import app.util.HomeTab
import app.util.StartupAction
import app.util.DistanceFormatter.Companion.formatPrice
import app.util.loadImage
import app.util.parseUtcMillis
import app.util.setOnClick
import util.setWindowColor
import voucherdetail.BackButtonListener
import voucherdetail.HelpClickListener
import voucherdetail.TermsClickListener
import voucherdetail.StoreFilterPopupListener
import voucherdetail.VoucherDetailViewModel
import voucherdetail.VoucherDetailsCoroutine
import voucherdetail.VoucherStoreFilterCoroutine

class VoucherDetailActivity : BaseActivity() {

    val viewModel: VoucherDetailViewModel by viewModels()

    /**
     * Set by showVoucher to the voucher last rendered; null until the first call.
     */
    var voucherDetails: VoucherDetails? = null
    var filteredStores: Array<FilteredStore>? = null

    override fun onBackPressed() {
        // As the only activity in the task, go back to the main screen instead
        if (isTaskRoot) {
            // Extras for MainActivity: open the default tab with no startup action, no filter and
            // no token.
            val destination = HomeTab.DEFAULT
            val action = StartupAction.NONE
            val slideBack = true
            val slideBackEnter = R.anim.slide_in_from_right_to_left
            val slideBackExit = R.anim.slide_out_from_right_to_left

            val intent = Intent(this, MainActivity::class.java)
                    .putExtra("DESTINATION", destination)
                    .putExtra("ACTION", action)
                    .putExtra("FILTER", null as Parcelable?)
                    .putExtra("TOKEN", null as String?)

            startActivity(intent)
            if (slideBack) {
                overridePendingTransition(slideBackEnter, slideBackExit)
            }
            finish()
        } else {
            super.onBackPressed()
        }
        // Runs after either branch, so this slide and finish apply both when MainActivity was
        // started and when the default back handling ran.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContentView, since window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.voucher_detail_view)
        window.setWindowColor(this, android.R.color.white)

        // Extras are required; starting this activity without any throws here.
        val extras = intent.extras!!

        val showButton = extras.getBoolean("show_button")

        // These seven views start fully transparent so that showVoucher can fade them in.
        findViewById<ImageView>(R.id.ivImage).alpha = 0f
        findViewById<TextView>(R.id.tvVoucherTitle).alpha = 0f
        findViewById<TextView>(R.id.tvStatusBanner).alpha = 0f
        findViewById<TextView>(R.id.tvDescription).alpha = 0f
        findViewById<TextView>(R.id.tvMealCount).alpha = 0f
        findViewById<TextView>(R.id.tvMaxPrice).alpha = 0f
        findViewById<TextView>(R.id.tvValidDate).alpha = 0f


        // getBoolean returns false for a missing key, so the button stays hidden unless the caller
        // asks for it.
        findViewById<Button>(R.id.btnUseVoucher).visibility = if (showButton) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tvToolbarTitle).setText(R.string.voucher_details_toolbar_title)
        findViewById<ImageButton>(R.id.ivToolbarBack).setOnClick(BackButtonListener(this))
        findViewById<TextView>(R.id.tvViewAdditionalDetails).setOnClick(StoreFilterPopupListener(this))
        findViewById<TextView>(R.id.tvTermsLink).setOnClick(TermsClickListener(this))
        findViewById<Button>(R.id.btnUseVoucher).setOnClick(HelpClickListener(this))

        val showToolbar = extras.getBoolean("show_toolbar")

        val voucherId = extras.getString("voucher_id")
        // Without an id, the caller must pass the full voucher as a parcelable under "voucher".
        // That voucher is rendered at once and only the store filter is fetched. With an id, the
        // details are loaded first.
        if (voucherId == null) {
            val extraVoucher = extras.getParcelable<VoucherDetails>("voucher")!!
            showVoucher(extraVoucher)

            launch(Dispatchers.Main) {
                VoucherStoreFilterCoroutine(extraVoucher)
            }
        } else {
            launch(Dispatchers.Main) {
                VoucherDetailsCoroutine(voucherId)
            }
        }

        // Both branches set up the toolbar; the hidden case only makes the view GONE first.
        if (showToolbar) {
            setupToolbar()
        } else {
            findViewById<View>(R.id.toolbar).visibility = View.GONE
            setupToolbar()
        }
    }

    fun showVoucher(voucher: VoucherDetails) {

        voucherDetails = voucher

        voucher.logo?.run {
            loadImage(this@VoucherDetailActivity, this, findViewById<ImageView>(R.id.ivImage))
        }

        findViewById<TextView>(R.id.tvVoucherTitle).text = voucher.name ?: ""

        // The banner is touched only when a state is present. A PENDING state's string takes the
        // formatted validFrom date as a format argument, while every other state uses its string
        // unchanged.
        voucher.state?.let { state ->
            if (voucher.state == VoucherState.PENDING) {
                findViewById<TextView>(R.id.tvStatusBanner).text = resources.getString(state.stateString, formatValidDate(voucher.validFrom))
            } else {
                findViewById<TextView>(R.id.tvStatusBanner).setText(state.stateString)
            }
            findViewById<TextView>(R.id.tvStatusBanner).setBackgroundResource(state.bannerColor)
        }

        findViewById<TextView>(R.id.tvDescription).text = voucher.shortDescription ?: ""
        // itemsLeft both selects the plural form and fills the count placeholder.
        findViewById<TextView>(R.id.tvMealCount).text = resources.getQuantityString(R.plurals.voucher_details_number_of_meals, voucher.itemsLeft, voucher.itemsLeft)

        // Without a maximum price, the view keeps whatever text it already has.
        if (voucher.maxItemPrice != null)
            findViewById<TextView>(R.id.tvMaxPrice).text = formatPrice(voucher.maxItemPrice, 1)

        findViewById<TextView>(R.id.tvValidDate).text = formatValidDate(voucher.validTo)

        val viewArray = arrayOf<View?>(findViewById(R.id.ivImage),
                findViewById(R.id.tvVoucherTitle),
                findViewById(R.id.tvStatusBanner),
                findViewById(R.id.tvDescription),
                findViewById(R.id.tvMealCount),
                findViewById(R.id.tvMaxPrice),
                findViewById(R.id.tvValidDate))

        // Staggered fade: view i waits (i + 3) * 50 ms. The image starts at 150 ms and tvValidDate
        // at 450 ms, each fading over 200 ms, so all seven are visible by 650 ms. The !! throws if
        // a view is missing from the layout.
        for (i in 0..viewArray.size-1) {
            viewArray[i]!!.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .setStartDelay(((i + 3) * 50).toLong())
                    .start()
        }
    }

    /**
     * Returns "" for a null date and "-" when parseUtcMillis yields 0. Otherwise it returns the
     * date, time and year in the device locale's format.
     */
    fun formatValidDate(date: String?): String {
        return date?.run {
            val millis = date.parseUtcMillis()

            if (millis != 0L) {

                DateUtils.formatDateTime(this@VoucherDetailActivity, millis, DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
            } else {
                "-"
            }
        } ?: ""
    }


}
