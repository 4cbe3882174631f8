/*
 * Runs one of twelve deferred UI actions chosen by index, each casting feature to the screen,
 * fragment, view, view model or context that case expects. The cases reveal the main popup, toggle
 * business mode, resume an empty-state animation, hide an order bottom sheet, and fade in a help
 * button. Others focus input fields and show the keyboard, post sharing state and start an
 * Instagram story share, chain reveal animations, enable a trivia view model or show a busy-server
 * toast. A feature of the wrong type throws ClassCastException at the cast, and an index outside 0
 * to 11 does nothing.
 */
package app.main

import android.animation.ValueAnimator
import android.content.Context
import android.content.SharedPreferences
import android.view.Gravity
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.postpurchase.email.EmailPromptView
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.customview.AlertBanner
import com.app.tgtg.customview.BottomFadingScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import app.discover.MoreStuffFragment
import app.discover3.WelroVikView
import app.order.reminder.OrderStatusModuleView
import app.order.reminder.ShareColorAnimatorListener
import app.browse.list2.RevealCallback
import app.welrovik.WelroVikView2
import app.tasks.ShareInstagramStoryAction
import m6.ShareableTriviaViewModel
import app.util.AnimatorCallbacks
import favorites.ui.FavoritesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ViewActionRunnable(private val feature: Any, private val index: Int) : Runnable {
    override fun run() {
        // Each index selects one deferred UI action on the given target.
        when (index) {
            0 -> {
                val mainView = feature as MainView2
                val fm: MainNavigator = mainView.activity.navigator
                // isReady is set inside the check, so the reveal runs at most once per view, and
                // it is skipped while MoreStuffFragment is the current fragment.
                if (fm.currentFragment !is MoreStuffFragment && !mainView.isReady) {
                    mainView.isReady = true
                    // Any running banner animation is cleared first so the new slide starts from
                    // the current position.
                    mainView.findViewById<AlertBanner>(R.id.alertBanner).clearAnimation()
                    // The five animations below run together, all linear over 400 ms, moving views
                    // back to translationY 0 and raising alpha to 1.
                    mainView.findViewById<AlertBanner>(R.id.alertBanner)
                        .animate().translationY(0f).setInterpolator(LinearInterpolator())
                        .setDuration(400).start()
                    mainView.findViewById<BottomFadingScrollView>(R.id.svPopupBox)
                        .animate().translationY(0f).setInterpolator(LinearInterpolator())
                        .setDuration(400).start()
                    mainView.findViewById<ImageView>(R.id.ivTriangle).animate()
                        .translationY(0f).setInterpolator(LinearInterpolator()).setDuration(400)
                        .start()
                    mainView.findViewById<AlertBanner>(R.id.alertBanner).animate().alpha(1f)
                        .setInterpolator(LinearInterpolator()).setDuration(400).start()
                    mainView.findViewById<ConstraintLayout>(R.id.clPopupBackground).animate()
                        .alpha(1f).setInterpolator(LinearInterpolator()).setDuration(400).start()
                    // The bottom text, both icons and the bottom title are hidden and the top text
                    // is centred, leaving a text-only popup.
                    mainView.findViewById<TextView>(R.id.tvBottomText).visibility = View.GONE
                    mainView.findViewById<ImageView>(R.id.ivBottomIcon).visibility = View.GONE
                    mainView.findViewById<ImageView>(R.id.ivTopIcon).visibility = View.GONE
                    mainView.findViewById<TextView>(R.id.tvBottomTitle).visibility = View.GONE
                    mainView.findViewById<TextView>(R.id.tvTopText).setGravity(Gravity.CENTER)
                    mainView.findViewById<ConstraintLayout>(R.id.clPopupBackground).visibility =
                        View.VISIBLE
                    mainView.findViewById<BottomFadingScrollView>(R.id.svPopupBox).visibility =
                        View.VISIBLE
                    mainView.findViewById<ImageView>(R.id.ivTriangle).visibility = View.VISIBLE
                    mainView.findViewById<BottomFadingScrollView>(R.id.svPopupBox).alpha =
                        1.0f
                }
            }

            1 -> {
                val moreStuffFragment = feature as MoreStuffFragment
                val value: SharedPreferences = AppSettings2.settings
                // When no choice is stored yet, the default comes from the user's isBusiness
                // setting.
                var enable = value.getBoolean(
                    "isBusinessMode",
                    UserDataManager.getUserSettings().isBusiness
                )
                // Example: nothing stored and isBusiness true gives enable true, which flips to
                // false and is written back.
                enable = !enable
                // apply writes the flag asynchronously, so enable is passed on directly instead of
                // being read back.
                value.edit().putBoolean("isBusinessMode", enable)
                    .apply()
                moreStuffFragment.updateModeItems(enable)
                // The refresh setting changes only when the fragment is hosted by MainActivity.
                if (moreStuffFragment.getActivity() is MainActivity) {
                    (moreStuffFragment.getActivity() as MainActivity).presenter.setRefreshEnabled(enable)
                }
            }

            2 -> {
                val fragment: FavoritesFragment = feature as FavoritesFragment
                // Nothing happens when the animation view is null.
                fragment.emptyCardAnimationView?.resumeAnimation()
            }

            3 -> {
                val activity = feature as OrderActivity
                // The sheet must be hideable first, because BottomSheetBehavior does not enter
                // STATE_HIDDEN on a sheet that is not hideable.
                activity.bottomsheetBehavior.isHideable = true
                activity.bottomsheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }

            4 -> {
                val reminderModuleView = feature as OrderStatusModuleView
                val needHelp = reminderModuleView.findViewById<TextView>(R.id.btnNeedHelp)
                needHelp.setAlpha(0f)
                needHelp.setVisibility(View.VISIBLE)
                // ViewPropertyAnimator starts on its own without start(), fading the button from 0
                // to 1 over 600 ms.
                needHelp.animate().alpha(1.0f).setDuration(600)
            }

            5 -> {
                val promptView = feature as EmailPromptView
                promptView.tvHint.setText(promptView.resourceContext.getString(R.string.postpurchase_email_promt_hint))
                // Focus is requested before showSoftInput because the keyboard is shown for the
                // focused field.
                promptView.tfEmail.requestFocus()
                val imm = promptView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(promptView.tfEmail, InputMethodManager.SHOW_IMPLICIT)
            }

            6 -> {
                val activity = feature as PurchaseSuccessActivity
                var shareFailedMsg = activity.viewModel.shareFailed
                // Traced: a null or false value leads to posting true, and a value already true
                // posts nothing. Because postValue is asynchronous, the value read here may not
                // include a post still pending.
                if (shareFailedMsg.value != null) {
                    shareFailedMsg = activity.viewModel.shareFailed
                    if (!shareFailedMsg.value!!) {
                        shareFailedMsg = activity.viewModel.shareFailed
                        shareFailedMsg.postValue(true)
                    }
                } else {
                    activity.viewModel.shareFailed.postValue(true)
                }
                activity.viewModel.shareCompleted.postValue(true)
                // The share runs on the IO dispatcher within viewModelScope, so it is cancelled if
                // the view model is cleared.
                activity.viewModel.viewModelScope.launch(Dispatchers.IO) {
                    ShareInstagramStoryAction(activity.viewModel)()
                }
                activity.viewModel.trackShareMedia("Instagram")
            }

            7 -> {
                val welroVikView = feature as WelroVikView2
                // The card and the image both fade in over 500 ms, and only the card's animation
                // carries the end listener.
                val shareableImageCardAnimation: ViewPropertyAnimator = welroVikView.findViewById<CardView>(R.id.shareableImageCard).animate().alpha(1.0f).setDuration(500)
                val callbacks: AnimatorCallbacks = AnimatorCallbacks().apply { onEnd = RevealCallback(welroVikView, 2) }
                shareableImageCardAnimation.setListener(callbacks);
                welroVikView.findViewById<ImageView>(R.id.shareableImage).animate().alpha(1f).setDuration(500)
            }

            8 -> {
                val welroVikView = feature as WelroVikView
                // The numbers view, close button and share reveal are decided by three independent
                // checks, so any combination can apply.
                if (AppSettings2.hasNumbersBeenShown()) {
                    welroVikView.showNumbersView()
                }
                if (AppSettings2.isCloseButtonEnabled()) {
                    val ibClose = welroVikView.findViewById<ImageButton>(R.id.ibClose)
                    ibClose.visibility = View.VISIBLE
                }
                if (welroVikView.shareShown) {
                    // The colour animator drives its listener with fractions from 0 to 1 over 600
                    // ms, while the container fades in over 2000 ms.
                    val colorAnimator = ValueAnimator.ofFloat(0f, 1f)
                    colorAnimator.duration = 600
                    colorAnimator.addUpdateListener(ShareColorAnimatorListener(welroVikView, 1))
                    colorAnimator.start()
                    val shareContainer =
                        welroVikView.findViewById<ConstraintLayout>(R.id.shareContainer)
                    shareContainer
                        .animate()
                        .alpha(1.0f)
                        .setDuration(2000)
                        .setListener(AnimatorCallbacks().apply { onEnd = io.reactivex.functions.Consumer { ActionRunnable(welroVikView, 4).run() } })
                        .start()
                    // shareShown is cleared so the share reveal does not run again until the flag
                    // is set once more.
                    welroVikView.shareShown = false
                }
            }

            9 -> {
                val activity = feature as AddVoucherActivity
                activity.findViewById<EditText>(R.id.textField).requestFocus()
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The field is looked up again here, after it has been focused, and the keyboard
                // is requested for it.
                imm.showSoftInput(
                    activity.findViewById(R.id.textField),
                    InputMethodManager.SHOW_IMPLICIT
                )
            }

            10 -> {
                val model = feature as ShareableTriviaViewModel
                // postValue lets this case run off the main thread.
                model.enabledLiveData.postValue(true)
            }

            11 -> {
                val context = feature as Context
                // The toast shows the server-busy message for the short duration.
                android.widget.Toast.makeText(context, R.string.generic_error_servers_are_busy, Toast.LENGTH_SHORT).show()
            }

        }
    }
}
