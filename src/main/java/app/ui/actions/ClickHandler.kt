/*
 * Handles one RxJava Consumer callback for one of several screens, chosen by kind. For that kind,
 * owner is cast to the matching host and the argument to a View, Animator or Editable. Kinds 0 to
 * 8 each have their own branch, and any other kind treats owner as an EditDataView. If owner or
 * the argument has the wrong type for the kind, the cast throws ClassCastException.
 */
package app.ui.actions

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.main.MainView2
import app.browse.list2.BrowseMapFragment
import app.discover.MoreStuffFragment
import app.order.reminder.NegativeButtonClickAction
import app.order.reminder.StarTransitionHelper
import app.welrovik.WelroVikView2
import app.profile.country.EditDataView
import app.util.hasInternetConnection
import app.util.setOnClick
import app.util.startLoading
import io.reactivex.functions.Consumer
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.postpurchase.phone.PhonePromptView
import com.app.tgtg.activities.alrivel.AlriVelActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.customview.AlertBanner

class ClickHandler(private val owner: Any,
                   private val kind: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                val host = owner as LocationPickerActivity2
                val t = t as View
                // Loading is shown on the host's loading view before the click is handled, and the
                // host is set inactive only afterwards.
                startLoading(host.loadingView)
                host.handleClick()
                host.setActive(false)
            }
            1 -> {
                val host = owner as MainView2
                val t = t as Animator
                host.findViewById<AlertBanner>(R.id.alertBanner).setVisibility(View.GONE)
            }
            2 -> {
                val host = owner as MoreStuffFragment
                val view = t as View
                // The account screen opens only when there is a connection; otherwise only a toast
                // is shown and nothing is started.
                if (host.requireContext().hasInternetConnection()) {
                    val activity = host.activity as Activity
                    // Started for a result with request code 710, so the reply reaches the
                    // activity's onActivityResult under that code.
                    activity.startActivityForResult(Intent(activity, AlriVelActivity::class.java), 710)
                    // The slide transition must follow the start call, since it applies to the
                    // activity transition just begun.
                    activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                } else {
                    host.showToast(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later)
                }
            }
            3 -> {
                val host = owner as BrowseMapFragment
                val t = t as Animator
                host.cancelAnimation()
            }
            4 -> {
                val host = owner as OrderActivity
                val t = t as Animator
                host.findViewById<ImageView>(R.id.dimView).setVisibility(View.GONE)
            }
            5 -> {
                val host = owner as StarTransitionHelper
                val t = t as Animator
                // Shows the low-rating help text, then fades in the help text, each star, the
                // title and the negative button, each over 500 ms.
                val textView = host.findViewById<TextView>(R.id.ratingHelperText)
                textView.setAlpha(0f)
                textView.setVisibility(View.VISIBLE)
                textView.setText(textView.getContext().getText(R.string.order_rating_overall_helptext_post_low_rating))
                textView.animate().alpha(1f).setDuration(500)
                for (view in host.starViews) {
                    view.animate().alpha(1f).setDuration(500)
                }
                host.findViewById<TextView>(R.id.titlePost).animate().alpha(1f).setDuration(500)
                val btnNegative = host.findViewById<Button>(R.id.btnNegative)
                // Alpha is zeroed before the button becomes visible, so it appears transparent and
                // then fades in rather than showing at full opacity first.
                btnNegative.setAlpha(0f)
                btnNegative.setVisibility(View.VISIBLE)
                // The click action is bound before the fade starts, so the button responds as soon
                // as it is visible.
                btnNegative.setOnClick(NegativeButtonClickAction(btnNegative))
                btnNegative.animate().alpha(1f).setDuration(500)
            }
            6 -> {
                val host = owner as PhonePromptView
                val t = t as Editable
                // Any edit to the phone text clears the error message.
                host.tvError.setVisibility(View.GONE)
            }
            7 -> {
                val host = owner as WelroVikView2
                val t = t as Animator
                host.presenter.showShareableImage()
            }
            8 -> {
                val host = owner as AddVoucherActivity
                val t = t as Editable
                // The !! throws if the layout has no tvError view.
                host.findViewById<TextView>(R.id.tvError)!!.setVisibility(View.GONE)
            }
            else -> {
                val host = owner as EditDataView
                val view = t as View
                // The !! throws NullPointerException when getPresenter returns null.
                host.getPresenter()!!.onBackPressed()
            }
        }
    }
}
