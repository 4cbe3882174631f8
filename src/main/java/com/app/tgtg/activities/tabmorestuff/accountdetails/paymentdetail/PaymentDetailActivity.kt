/*
 * Shows the user's saved payment methods and active vouchers in two lists and opens the
 * add-voucher screen. onCreate builds the view model, sets up both adapters and click handlers,
 * then subscribes to the view model's LiveData. onResume refetches payment methods through the
 * view model and reloads vouchers when a network is available; otherwise it hides the loading
 * animation and shows a toast. Payment methods come back through paymentMethodsObserver, which
 * rebuilds the card rows and reveals the scroll view. Vouchers are fetched straight from a
 * repository in loadVoucherList and narrowed to active ones.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.voucher.Voucher
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.util.NoScrollLayoutManager
import kotlinx.android.synthetic.main.payment_detail_view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import api.ApiClient
import app.data.local.UserDataManager
import app.ui.BaseActivity
import app.ui.ViewClickWrapper
import app.paymentdetail.OpenVoucherDetailLambda
import app.paymentdetail.DeleteCardDialogHandler
import app.checkout2.ActivityEventObserver
import app.paymentdetail.PaymentDetailViewModel
import app.paymentdetail.SavedCardAdapter
import app.paymentdetail.PaymentDetailViewModelFactory
import app.sharing.ListFactory
import app.util.DimensionUtils
import vouchers.VoucherItem
import repository.VoucherRepository

class PaymentDetailActivity : BaseActivity() {

    /**
     * Created in onCreate rather than here, so it is nullable and the observer reaches it with
     * safe calls.
     */
    @JvmField var paymentMethodsAdapter: FastItemAdapter<SavedCardAdapter>? = null
    private val activeVouchersAdapter = FastItemAdapter<VoucherItem>()

    lateinit var viewModel: PaymentDetailViewModel
    /**
     * The string's content is ignored: any value emitted on actionLiveData closes the activity.
     */
    private val messageObserver = Observer<String> {
        finish()
    }

    /**
     * Keeps only ACTIVE vouchers, so three vouchers with one of them ACTIVE give one row, and an
     * empty array empties the list.
     */
    private fun updateActiveVouchers(vouchers: Array<Voucher>) {
        vouchers
            .filter { it.state == VoucherState.ACTIVE }
            .map { VoucherItem(it) }
            .let {
                // Clearing first means repeated loads from onCreate and onResume replace the rows
                // instead of appending duplicates.
                activeVouchersAdapter.itemAdapter.clear()
                activeVouchersAdapter.itemAdapter.add(it)
            }
            .also {
                activeVouchersAdapter.notifyDataSetChanged()
            }
    }


    /**
     * Each payment method becomes one row, and the add-card label shows only when there are none.
     * The scroll view hidden in onCreate becomes visible on the first delivery, even an empty one.
     */
    private val paymentMethodsObserver = Observer<ArrayList<PaymentMethods>> { methods ->
        methods
            .map {
                SavedCardAdapter(it)
            }
            .also { items ->
                setAddCardLabelVisible(items.isEmpty())
            }
            .let {
                paymentMethodsAdapter?.itemAdapter?.clear()
                paymentMethodsAdapter?.itemAdapter?.add(it)
            }

        scrollView.visibility = View.VISIBLE
    }

    /**
     * A null pair or a false first value hides the animation; the Int half is not used here.
     */
    private val loadingObserver = Observer<Pair<Boolean, Int>?> { loading ->
        loadingAnimation.visibility = if (loading?.first == true) View.VISIBLE else View.GONE
    }

    fun setAddCardLabelVisible(isVisible: Boolean) {
        if (isVisible) {
            tvAddCardLabel.visibility = View.VISIBLE
        } else {
            tvAddCardLabel.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        DimensionUtils.hideKeyboard(this)
        super.onBackPressed()
        // The slide transition is applied after super.onBackPressed, once the keyboard has already
        // been hidden.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.payment_detail_view)

        val factory = PaymentDetailViewModelFactory(this.application)
        viewModel = ViewModelProvider(this, factory).get(PaymentDetailViewModel::class.java)

        tvToolbarTitle.setText(R.string.payment_methods_toolbar_title)

        paymentMethodsAdapter = FastItemAdapter<SavedCardAdapter>()

        val layoutManager = NoScrollLayoutManager(this)
        rvPaymentMethods.let {

            it.let { recyclerView ->
                recyclerView.adapter = paymentMethodsAdapter
                recyclerView.layoutManager = layoutManager
            }
        }

        rvActiveVouchers.let {
            it.let { recyclerView ->
                recyclerView.adapter = activeVouchersAdapter
            }
            it.layoutManager = NoScrollLayoutManager(this)
        }

        // onResume also calls this when a network is available, so a first open fetches twice; the
        // clear in updateActiveVouchers keeps rows from doubling.
        loadVoucherList()

        setAddCardLabelVisible(false)
        // Stays hidden until paymentMethodsObserver first runs.
        scrollView.visibility = View.GONE
        ivToolbarBack.setOnClickListener { finish() }
        tvAddVoucherLabel.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(this, R.drawable.ic_add_circle_24dp),
            null, null, null
        )

        paymentMethodsAdapter!!.withEventHook(DeleteCardDialogHandler(this))

        val openVoucher = OpenVoucherDetailLambda(this)
        // Opens the voucher detail for the tapped item; returning false reports the click as not
        // consumed.
        activeVouchersAdapter.withOnClickListener { v, adapter, item, position -> openVoucher(v, adapter, item, position); false }

        clAddVoucher.setOnClickListener(ViewClickWrapper {
            startActivity(Intent(this, AddVoucherActivity::class.java))
        })

        val window = this.window
        DimensionUtils.setStatusBarColor(window, this, android.R.color.white)

        finishSetup()

        // Observing with the activity as owner ties these subscriptions to its lifecycle.
        viewModel.actionLiveData.observe(this, messageObserver)

        viewModel.paymentMethodsLiveData.observe(this, paymentMethodsObserver)

        viewModel.loadingLiveData.observe(this, loadingObserver)

        viewModel.resultFlow.observe(this, ActivityEventObserver(this, 6))
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from AddVoucherActivity refreshes both lists.
        if (DimensionUtils.isNetworkAvailable(this)) {
            val request = ListFactory.createPaymentMethodsRequest()
            viewModel.viewModelScope.launch {
                viewModel.fetchPaymentMethods(request)
            }
            loadVoucherList()
        } else {
            // When offline the lists keep their previous contents; only the loading animation is
            // hidden.
            loadingAnimation.visibility = View.GONE
            Toast.makeText(
                this,
                R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Builds a new VoucherRepository on each call instead of going through the view model. Any
     * failure, including a missing vouchers list, goes to viewModel.handleError with this
     * activity.
     */
    private fun loadVoucherList() {
        launch(Dispatchers.Main) {
            try {
                VoucherRepository(ApiClient.getInstance().service, UserDataManager).getVouchers().vouchers
                    .also(::updateActiveVouchers)

            } catch (e: Throwable) {
                viewModel.handleError(this@PaymentDetailActivity, e)
            }
        }
    }

    companion object {
        internal const val DEFAULT_FLAG = 0
    }
}
