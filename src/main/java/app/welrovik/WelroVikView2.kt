/*
 * Builds and animates a screen showing a number with top, under-number and bottom texts, a
 * two-part hat animation and a row of share buttons. The presenter drives it through the
 * WelroVikView methods, and each share button's click goes back to the presenter according to its
 * ShareTarget tag. Construction inflates the layout, fades the hat in once any shared-element
 * enter transition ends, and ties presenter.destroy() to the activity's DESTROY event.
 * showProgress locks the share buttons; hideOverlay or a cancelled share dialog unlocks them.
 */
package app.welrovik

import app.ixnelor.listeners.IndexedAnimationConsumer
import app.main.ViewActionRunnable
import app.ui.actions.HideShareCardAction
import com.airbnb.lottie.LottieCompositionFactory
import favorites.ui.ClickListener

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.rating.InstagramShareDialog
import app.rating.LoadingPopup
import app.share.InstagramButtonInfo
import app.share.ShareTarget
import app.ui.BaseActivity.LifecycleEvent
import app.util.AnimatorCallbacks
import app.util.AppExtensions.setOnSafeClickListener
import app.util.TransitionCallbacks
import com.app.tgtg.R
import com.app.tgtg.activities.welrovik.WelroVikActivity
import com.bumptech.glide.Glide
import java.text.NumberFormat
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.shareable_moment_view.view.*

class WelroVikView2(context: Context) : ConstraintLayout(context), app.welrovik.WelroVikView, View.OnClickListener, DialogInterface.OnCancelListener {
    var animationStarted = false
    // Set only through setPresenter; being lateinit, a DESTROY event before that call throws when
    // the init subscription reads it.
    internal lateinit var presenter: WelroVikPresenter
    // The cast runs at construction, so this view can only be built with a WelroVikActivity as
    // context; any other context throws ClassCastException.
    val activity: WelroVikActivity = context as WelroVikActivity
    var shareButtons: ArrayList<Button> = ArrayList()
    var screenshotHelper: LoadingPopup = LoadingPopup(context)
    val magicHatPartOneFile = "shareable_moment_magic_number_magic_hat_part_1.json"
    val magicHatPartTwoFile = "shareable_moment_magic_number_magic_hat_part_2.json"
    // Filled in init only after inflation, since the synthetic views do not exist before it;
    // setImageRatio fades all four out.
    var statTexts: Array<View>

    override fun setupViews(id: Int) {
        val animatorSet: ViewPropertyAnimator = tvTopText.animate().alpha(0f)
        animatorSet.scaleY(0.5f).scaleX(0.5f)
        animatorSet.setDuration(350)
        val callback: AnimatorCallbacks = AnimatorCallbacks()
        callback.onEnd = Consumer {
            setTopText(id)
            // setListener(null) is needed because animate() returns the same animator for this
            // view, so the callback would otherwise fire again when this fade-in ends and repeat
            // setTopText.
            tvTopText.animate().alpha(1f).scaleY(1f).scaleX(1f).setDuration(350).setListener(null)
            // the meal count and its lines, faded out by setImageRatio, pop back in after the top text
            IndexedAnimationConsumer(this, id, 1).accept(it)
            ViewActionRunnable(this, 7).run()
        }
        animatorSet.setListener(callback)
    }

    override fun showShareOptions(list: List<InstagramButtonInfo>, onClickListener: Runnable, onClickListener2: Runnable) {
        InstagramShareDialog(
                context, list, onClickListener, onClickListener2, this
        ).show()
    }

    override fun hideOverlay() {
        for (button in shareButtons) {
            button.isClickable = true
        }
    }

    override fun setBotTextWithCountry(id: Int, locationText: String?) {
        tvBottomText.text = String.format(context.getString(id), locationText)
    }

    override fun dismissProgress() {
        screenshotHelper.dismissLoading()
    }

    override fun hideProgress() {
        screenshotHelper.showOnView(rootView)
    }

    // Each call appends, so buttons from earlier calls stay in the list and layout; new ones fade
    // in over 500 ms after a 500 ms delay.
    override fun setShareButtons(buttonList: List<Button>) {
        for (button in buttonList) {
            shareButtons.add(button)
            button.alpha = 0f
            sharingLayout.addView(button)
            button.setOnClickListener(this)
            button.animate().alpha(1f).setStartDelay(500).setDuration(500).start()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        for (button in shareButtons) {
            button.isClickable = true
        }
    }

    // Buttons are locked before the tag is checked and stay locked until hideOverlay or onCancel
    // unlocks them.
    override fun onClick(view: View) {
        showProgress()
        if (view.tag !is ShareTarget) return
        val tag = view.tag as ShareTarget
        when (tag) {
            app.share.ShareTarget.INSTAGRAM -> presenter.shareInstagram()
            app.share.ShareTarget.SNAPCHAT -> presenter.shareSnapchat()
            app.share.ShareTarget.FACEBOOK -> presenter.shareFacebook()
            app.share.ShareTarget.TWITTER -> presenter.shareTwitter()
            app.share.ShareTarget.GENERIC -> presenter.shareOther()
            else -> {
            }
        }
    }

    override fun setImageRatio(ratio: Float) {
        val screenHeight: Int = shareableImage.height
        // Ratio minus half the image height: ratio 900 with a 1200 px image gives 900 - 600 = 300,
        // moving the hat 300 px up; the 0.5 makes this a Double, hence toFloat below.
        val animationTranslateY = ratio - screenHeight * 0.5
        for (view in statTexts) {
            view.animate().alpha(0f).setDuration(250).start()
        }
        // At 800 ms, after the 250 ms stat fade-out, the arrow and hat play and the top text fades
        // back in over 700 ms.
        Handler().postDelayed({
            lottieArrow.playAnimation()
            lottieView.playAnimation()
            tvTopText.animate().alpha(1f).setDuration(700).setStartDelay(100).start()
        }, 800)
        // From 200 ms, the hat shrinks to half size, fades out and moves over 1000 ms; at its end
        // part two is loaded and HideShareCardAction runs.
        lottieView.animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).translationY(-animationTranslateY.toFloat()).setDuration(1000).setListener(AnimatorCallbacks().apply {
            onEnd = Consumer {
                // part one's end listener has run; part two's end must not start the sequence again
                lottieView.removeAllAnimatorListeners()
                lottieView.setAnimation(magicHatPartTwoFile)
                HideShareCardAction(this@WelroVikView2, 4).accept(it)
            }
        }).setStartDelay(200)
    }

    override fun setBotTextWorldWide(textRes: Int) {
        tvBottomText.text = context.getString(textRes)
    }

    override fun setNumberText(number: Int) {
        // Uses the default locale's grouping, so 1234567 becomes "1,234,567" in an English locale.
        numberOfMeals.text = NumberFormat.getInstance().format(number)
    }

    override fun setShareableImage(uri: Uri?) {
        val hostActivity = context as Activity
        val imageUrl = uri?.toString()
        // Glide does not accept a destroyed activity, so a finishing or destroyed host, or a null
        // or empty uri, skips loading and leaves the previous image.
        if (!imageUrl.isNullOrEmpty() && !hostActivity.isFinishing && !hostActivity.isDestroyed) {
            Glide.with(hostActivity).load(imageUrl).into(shareableImage)
        }
    }

    override fun setTextUnderNumber(textRes: Int) {
        tvUnderNumberText.text = context.getString(textRes)
    }

    override fun setTopText(textRes: Int) {
        // getText keeps any styling spans from the resource, unlike the getString used for the
        // other texts.
        tvTopText.text = context.getText(textRes)
    }

    override fun showProgress() {
        for (button in shareButtons) {
            button.isClickable = false
        }
    }

    override fun setPresenter(presenter: WelroVikPresenter) {
        this.presenter = presenter
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    init {
        View.inflate(context, R.layout.shareable_moment_view, this)
        ibClose.setOnSafeClickListener { activity.onBackPressed() }
        activity.addDisposable(activity.lifecycleEvents().subscribe { lifecycleEvent: LifecycleEvent -> if (lifecycleEvent === LifecycleEvent.DESTROY) presenter.destroy() })
        lottieArrow.setAnimation("landing_animation_arrow.json")
        lottieView.alpha = 0f
        tvTopText.alpha = 0f
        statTexts = arrayOf(tvTopText, numberOfMeals, tvUnderNumberText, tvBottomText)
        // Loads part one of the hat from assets asynchronously and fades the hat view in over 300
        // ms.
        val startHat = Runnable {
            LottieCompositionFactory.fromAsset(context, magicHatPartOneFile).addListener(ClickListener(this@WelroVikView2, 2))
            lottieView.animate().alpha(1f).setDuration(300).start()
        }
        // Opened without the card's shared element (e.g. from a link), the hat starts at once.
        val landing = activity.window.sharedElementEnterTransition
        if (landing == null) post(startHat)
        else landing.addListener(TransitionCallbacks().apply { endCallback = Consumer { startHat.run() } })
    }
}
