/*
 * A ConstraintLayout that inflates the auto-refund layout and forwards its two buttons to the
 * presenter: positive to onOriginalPayment, negative to onRefuseRefund. The presenter drives
 * loadingDialog and calls showPostSendPopup after a successful send.
 */
package app.refund

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.callbacks.DeferredUiAction
import app.contactus.ContactUsView2.PostSendState
import app.itemview.RefreshCarouselAction
import app.rating.LoadingPopup
import app.ui.contactus.ContactUsPopup
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.customview.LargeIconButton
import mvp.MvpView

class AutoRefundView(context: Context) : ConstraintLayout(context), MvpView<RefundActions> {

    /**
     * Starts null; the presenter creates and assigns it on the first refund request made while
     * visible.
     */
    var loadingDialog: LoadingPopup? = null

    /**
     * The popup is built on first use, and the cast requires the view's context to be an Activity.
     */
    val postSendPopup: ContactUsPopup by lazy {
        ContactUsPopup(context as Activity)
    }

    internal lateinit var presenter: RefundActions

    /**
     * setPresenter must run before any tap, or reading the lateinit presenter throws.
     */
    init {
        inflate(context, R.layout.auto_refund_view, this)
        (findViewById<View>(R.id.btnPositive) as LargeIconButton).setOnClick {
            presenter.onOriginalPayment()
        }
        (findViewById<View>(R.id.btnNegative) as LargeIconButton).setOnClick {
            presenter.onRefuseRefund()
        }
    }

    fun showPostSendPopup(state: PostSendState) {
        // onConfirmed is reassigned on each call so the confirm action matches the latest state.
        if (state == PostSendState.REFUNDED) {
            postSendPopup.onConfirmed = RefreshCarouselAction(this, 5)
        } else {
            postSendPopup.onConfirmed = DeferredUiAction(this, 13)
        }
        postSendPopup.showConfirmation(state, true)
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun setPresenter(presenter: RefundActions) {
        this.presenter = presenter
    }
}
