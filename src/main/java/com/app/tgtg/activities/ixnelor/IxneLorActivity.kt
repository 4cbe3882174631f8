/*
 * Runs an animated walkthrough screen that reveals six steps one after another as the user
 * scrolls, then sends the user to the main screen in a way that depends on how the screen was
 * entered. onCreate sets up the toolbar and buttons for either the opt-in/sign-up entry or the
 * normal entry, wires navigation, and fades in the app icon, whose fade end starts step one. Each
 * step plays a Lottie dotted-line animation loaded from assets. When a step ends it is recorded in
 * currentStep, and checkStepVisibility starts the next step if its dotted line is already on
 * screen; otherwise the shared scrollListener retries on every scroll. isAnimating keeps only one
 * step playing at a time.
 */
package com.app.tgtg.activities.ixnelor

import android.animation.Animator
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.data.local.LocationManager
import app.ixnelor.listeners.DottedLineResultHandler
import app.ixnelor.listeners.IxneLorViewModel
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.ui.BaseActivity
import app.util.AnimatorCallbacks
import app.util.DimensionUtils
import app.util.HomeTab
import app.util.StartupAction
import app.util.setOnClick
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.customview.BottomFadingScrollView
import kotlinx.android.synthetic.main.how_does_it_work.*
import com.airbnb.lottie.LottieCompositionFactory
import io.reactivex.functions.Consumer

class IxneLorActivity : BaseActivity() {

    /**
     * Built in onCreate from the location source and the entry mode; because it is lateinit,
     * reading it before onCreate throws.
     */
    lateinit var viewModel: IxneLorViewModel

    /**
     * True when the launching intent carries IS_FROM_OPT_IN or IS_FROM_SIGN_UP as true; missing
     * extras count as false. It switches the texts, the visible buttons, back handling and where
     * continuing leads.
     */
    var isFromOptIn = false
    /**
     * Set when a step's animation is requested and cleared in that step's onEnd. While it is true,
     * checkStepVisibility does nothing, so scroll events cannot start a second step on top of a
     * running one.
     */
    var isAnimating = false
    /**
     * Last step whose animation finished, counted from DEFAULT_STEP: 0 means none yet and 6 means
     * the walkthrough is complete.
     */
    var currentStep = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(window, this, R.color.background_beige)
        setContentView(R.layout.how_does_it_work)

        isFromOptIn =
            intent.getBooleanExtra("IS_FROM_OPT_IN", false) || intent.getBooleanExtra(
                "IS_FROM_SIGN_UP",
                false
            )

        viewModel =
            IxneLorViewModel(LocationManager.getInstance(this).locationSource, isFromOptIn)

        if (isFromOptIn) {
            toolbarTitle.text = getString(R.string.how_does_it_work_after_signup_title)
            btnPositive.text = getString(R.string.how_does_it_work_primary_action_after_signup)
            skipButton.visibility = View.VISIBLE
            btnBack.visibility = View.GONE
            // In opt-in mode, any value emitted by the view model's state sends the user to the
            // Discover tab and finishes every activity in the task, so the onboarding screens
            // cannot be returned to.
            viewModel.state.observe(this) {
                startActivity(
                    Intent(
                        this,
                        MainActivity::class.java
                    ).putExtra("DESTINATION", HomeTab.DISCOVER)
                        .putExtra("ACTION", StartupAction.NONE)
                        .putExtra("FILTER", null as Parcelable?)
                        .putExtra("TOKEN", null as String?)
                )
                finishAffinity()
            }
        } else {
            toolbarTitle.text = getString(R.string.how_does_it_work_title)
            btnPositive.text = getString(R.string.how_does_it_work_primary_action)
            skipButton.visibility = View.GONE
            btnBack.visibility = View.VISIBLE
        }

        btnBack.setOnClick { onBackPressed() }
        // In opt-in mode the primary button hands control to the view model, whose emissions drive
        // navigation; otherwise it behaves like back.
        btnPositive.setOnClick {
            if (isFromOptIn) {
                viewModel.onContinue()
            } else {
                onBackPressed()
            }
        }
        // The skip event is tracked on every click, but the button is only visible in opt-in mode,
        // where it continues in the same way as the primary button.
        skipButton.setOnClick {
            AnalyticsTracker.trackEvent(AnalyticsEvent.ACTION_SKIP_HOW_IT_WORKS)

            if (isFromOptIn) {
                viewModel.onContinue()
            }
        }
        readMoreText.setOnClick {
            startActivity(Intent(this, ChooseTopicActivity::class.java))
            overridePendingTransition(
                R.anim.slide_in_from_right_to_left,
                R.anim.slide_out_from_right_to_left
            )
        }

        // The subscription is handed to the base class, which disposes it on destroy.
        addDisposable(viewModel.eventSource.subscribe {
            // HomeScreen opens the Orders tab, unlike the Discover tab chosen by the state
            // observer and by back navigation.
            when (it) {
                IxneLorViewModel.LaunchEvent.HomeScreen -> {
                    startActivity(
                        Intent(
                            this,
                            MainActivity::class.java
                        ).putExtra("DESTINATION", HomeTab.ORDERS)
                            .putExtra("ACTION", StartupAction.NONE)
                            .putExtra("FILTER", null as Parcelable?)
                            .putExtra("TOKEN", null as String?)
                    )
                    overridePendingTransition(R.anim.mtrl_bottom_up, R.anim.slide_nothing)
                    finishAffinity()
                }
            }
        })

        val views: Array<View> = arrayOf(
            toolbarTitle, btnBack
        )
        animateViews(views, arrayOf())

        // Registers the stored scrollListener instance so that the same object can be removed
        // again in onDestroy.
        findViewById<BottomFadingScrollView>(R.id.scrollView).viewTreeObserver.addOnScrollChangedListener(
            scrollListener
        )

        // Step one starts only after the 200 ms icon fade-in ends, which holds the walkthrough
        // back until the icon is shown.
        appIconImage.alpha = 0f
        appIconImage.animate().alpha(1f).setDuration(200)
            .setListener(AnimatorCallbacks().apply {
                onEnd = Consumer { showStep(DEFAULT_STEP + 1) }
            })

        // Both properties take values from the entry mode: Onboarding and After_Opt_In for opt-in,
        // Discover and Discover otherwise.
        val eventProperties = HashMap<String, String>()
        eventProperties["Source"] = if (isFromOptIn) "Onboarding" else "Discover"
        eventProperties["Card_Placement"] = if (isFromOptIn) "After_Opt_In" else "Discover"
        AnalyticsTracker.dispatchEvent(AnalyticsEvent.SCREEN_HOW_IT_WORKS, eventProperties)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The listener must also be removed here because finishing the last step never removes it.
        findViewById<BottomFadingScrollView>(R.id.scrollView).viewTreeObserver.removeOnScrollChangedListener(
            scrollListener
        )
    }

    override fun onBackPressed() {
        // Back is ignored in opt-in mode; the only way out is continuing or skipping through the
        // view model.
        if (isFromOptIn) {
            // Block back action
            return
        }
        // When this is the only activity in the task, plain back would leave the app, so the
        // Discover tab of the main screen is opened instead and the task is cleared.
        if (isTaskRoot && !isFromOptIn) {
            val intent = Intent(this, MainActivity::class.java)
                .putExtra("DESTINATION", HomeTab.DISCOVER)
                .putExtra("ACTION", StartupAction.NONE)
                .putExtra("FILTER", null as Parcelable?)
                .putExtra("TOKEN", null as String?)
            startActivity(intent)
            overridePendingTransition(
                R.anim.slide_in_from_right_to_left,
                R.anim.slide_out_from_right_to_left
            )
            finishAffinity()
        } else {
            super.onBackPressed()
        }

        // This transition is applied after both branches, including after the task-root branch has
        // already set its own.
        overridePendingTransition(
            R.anim.slide_in_from_left_to_right,
            R.anim.slide_out_from_left_to_right
        )
    }

    /**
     * Each case looks up the step's dotted-line view, content view and number view by id,
     * alternating left and right line files. Step 6 uses a straight line with the primary button
     * and readMoreText as its views. Values outside DEFAULT_STEP+1..+6 match no case and do
     * nothing. Steps 1 to 5 end by calling checkStepVisibility, so if the next line is already
     * visible the steps chain on without any scrolling.
     */
    fun showStep(step: Int) {
        when (step) {
            DEFAULT_STEP + 1 -> {
                val dottedLineAnimationView =
                    findViewById<LottieAnimationView>(R.id.firstStepDottedAnimation)
                val stepView = findViewById<LinearLayout>(R.id.firstStepView)
                val number = findViewById<TextView>(R.id.firstStepNumber)

                playStepAnimation(
                    dottedLineAnimationView,
                    "how_does_it_work_line_going_left.json",
                    stepView,
                    number,
                    AnimatorCallbacks().apply {
                        onEnd = Consumer {
                            isAnimating = false
                            currentStep = step
                            checkStepVisibility()
                        }
                    })
            }

            DEFAULT_STEP + 2 -> {
                val dottedLineAnimationView =
                    findViewById<LottieAnimationView>(R.id.secondStepDottedAnimation)
                val stepView = findViewById<LinearLayout>(R.id.secondStepView)
                val number = findViewById<TextView>(R.id.secondStepNumber)

                playStepAnimation(
                    dottedLineAnimationView,
                    "how_does_it_work_line_going_right.json",
                    stepView,
                    number,
                    AnimatorCallbacks().apply {
                        onEnd = Consumer {
                            isAnimating = false
                            currentStep = step
                            checkStepVisibility()
                        }
                    }
                )
            }

            DEFAULT_STEP + 3 -> {
                val dottedLineAnimationView =
                    findViewById<LottieAnimationView>(R.id.thirdStepDottedAnimation)
                val stepView = findViewById<LinearLayout>(R.id.thirdStepView)
                val number = findViewById<TextView>(R.id.thirdStepNumber)

                playStepAnimation(
                    dottedLineAnimationView,
                    "how_does_it_work_line_going_left.json",
                    stepView,
                    number,
                    AnimatorCallbacks().apply {
                        onEnd = Consumer {
                            isAnimating = false
                            currentStep = step
                            checkStepVisibility()
                        }
                    }
                )
            }

            DEFAULT_STEP + 4 -> {
                val dottedLineAnimationView =
                    findViewById<LottieAnimationView>(R.id.fourthStepDottedAnimation)
                val stepView = findViewById<LinearLayout>(R.id.fourthStepView)
                val number = findViewById<TextView>(R.id.fourthStepNumber)

                playStepAnimation(
                    dottedLineAnimationView,
                    "how_does_it_work_line_going_right.json",
                    stepView,
                    number,
                    AnimatorCallbacks().apply {
                        onEnd = Consumer {
                            isAnimating = false
                            currentStep = step
                            checkStepVisibility()
                        }
                    }
                )
            }

            DEFAULT_STEP + 5 -> {
                val dottedLineAnimationView =
                    findViewById<LottieAnimationView>(R.id.fifthStepDottedAnimation)
                val stepView = findViewById<LinearLayout>(R.id.fifthStepView)
                val number = findViewById<TextView>(R.id.fifthStepNumber)

                playStepAnimation(
                    dottedLineAnimationView,
                    "how_does_it_work_line_going_left.json",
                    stepView,
                    number,
                    AnimatorCallbacks().apply {
                        onEnd = Consumer {
                            isAnimating = false
                            currentStep = step
                            checkStepVisibility()
                        }
                    }
                )
            }

            DEFAULT_STEP + 6 -> {
                val dottedLineAnimationView =
                    findViewById<LottieAnimationView>(R.id.lastStepDottedAnimation)
                val stepView = findViewById<Button>(R.id.btnPositive)
                val number = findViewById<TextView>(R.id.readMoreText)

                playStepAnimation(
                    dottedLineAnimationView,
                    "how_does_it_work_line_going_straight.json",
                    stepView,
                    number,
                    AnimatorCallbacks().apply {
                        // The last step does not call checkStepVisibility, which ends the chain
                        // with currentStep at 6.
                        onEnd = Consumer {
                            isAnimating = false
                            currentStep = step
                        }
                    }
                )
            }
        }
    }

    fun prepareStepViews(
        dottedLineAnimationView: LottieAnimationView,
        stepView: View,
        number: View
    ) {
        dottedLineAnimationView.visibility = View.VISIBLE
        stepView.alpha = 0f
        stepView.visibility = View.VISIBLE
        number.alpha = 0f
        number.visibility =
            if (isFromOptIn && number == readMoreText) View.GONE else View.VISIBLE
    }

    /**
     * isAnimating is raised before loading starts, so checkStepVisibility stays blocked even while
     * the asset is still loading. It is lowered only by the onEnd of the listener passed in here.
     */
    fun playStepAnimation(
        dottedLineAnimationView: LottieAnimationView,
        fileName: String,
        stepView: View,
        number: View,
        animatorListener: Animator.AnimatorListener
    ) {
        isAnimating = true

        // The file name doubles as the cache key, so repeated requests for the same line file can
        // share a cached result across steps.
        LottieCompositionFactory.fromAsset(applicationContext, fileName, fileName).addListener(
            DottedLineResultHandler(
                dottedLineAnimationView,
                stepView,
                number,
                animatorListener
            )
        )
    }

    /**
     * Called on every scroll change and after each of steps 1 to 5 ends. Each call advances at
     * most one step, and only when the next step's dotted line is visible.
     */
    fun checkStepVisibility() {
        // The last step is never handled here, so its branch below is not reached
        if (!isAnimating && currentStep != DEFAULT_STEP + 6) {
            when (currentStep) {
                // Example: with currentStep 1 and the second dotted line scrolled into view, step
                // 2 starts. If that line is not visible, nothing happens until a later scroll
                // brings it into view.
                DEFAULT_STEP + 1 -> if (currentStep < DEFAULT_STEP + 2 && isViewVisibleInScroll(
                        findViewById<LottieAnimationView>(
                            R.id.secondStepDottedAnimation
                        )
                    )
                ) {
                    showStep(currentStep + 1)
                }

                DEFAULT_STEP + 2 -> if (currentStep < DEFAULT_STEP + 3 && isViewVisibleInScroll(
                        findViewById<LottieAnimationView>(
                            R.id.thirdStepDottedAnimation
                        )
                    )
                ) {
                    showStep(currentStep + 1)
                }

                DEFAULT_STEP + 3 -> if (currentStep < DEFAULT_STEP + 4 && isViewVisibleInScroll(
                        findViewById<LottieAnimationView>(
                            R.id.fourthStepDottedAnimation
                        )
                    )
                ) {
                    showStep(currentStep + 1)
                }

                DEFAULT_STEP + 4 -> if (currentStep < DEFAULT_STEP + 5 && isViewVisibleInScroll(
                        findViewById<LottieAnimationView>(
                            R.id.fifthStepDottedAnimation
                        )
                    )
                ) {
                    showStep(currentStep + 1)
                }

                DEFAULT_STEP + 5 -> if (currentStep < DEFAULT_STEP + 6 && isViewVisibleInScroll(
                        findViewById<LottieAnimationView>(
                            R.id.lastStepDottedAnimation
                        )
                    )
                ) {
                    showStep(currentStep + 1)
                }

                DEFAULT_STEP + 6 -> findViewById<BottomFadingScrollView>(R.id.scrollView).viewTreeObserver.removeOnScrollChangedListener(
                    scrollListener
                )
            }
        }
    }

    // True when the view's top and its vertical middle lie inside the visible scroll area
    fun isViewVisibleInScroll(view: View): Boolean {
        // getDrawingRect gives the scroll view's visible rectangle in its own scrolled
        // coordinates, so its top is the current scroll offset. Example: scrolled by 400 with
        // height 1000 gives bounds 400..1400. A view at y 900 with height 600 has its middle at
        // 1200 and counts as visible. A view at y 1100 with height 800 has its middle at 1500 and
        // does not. Both comparisons are strict, so a view whose top equals the upper bound is not
        // visible.
        val scrollBounds = Rect()
        findViewById<BottomFadingScrollView>(R.id.scrollView).getDrawingRect(scrollBounds)
        val top = view.y
        val bottom = top + view.height / 2
        return if (scrollBounds.top < top && scrollBounds.bottom > bottom) {
            true
        } else {
            false
        }
    }

    companion object {
        /**
         * Base value that step numbers are offset from; with 0, steps run from 1 to 6 and
         * currentStep starts equal to it.
         */
        const val DEFAULT_STEP = 0
    }

    /**
     * Kept as one stored instance because removeOnScrollChangedListener must receive the same
     * object that was added; a newly created lambda would not match the one registered in
     * onCreate.
     */
    val scrollListener =
        ViewTreeObserver.OnScrollChangedListener { checkStepVisibility() }
}
