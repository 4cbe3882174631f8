/*
 * Shows one trivia or info card that arrives as the "TRIVIA" parcelable extra. onCreate checks the
 * extra and posts it to the view model's primary live data. An observer then fills the views
 * according to the card's category. The answer button posts to the secondary live data, whose
 * observer runs the fade sequence that reveals the answer. The back handler leaves the screen, or
 * opens the main activity instead when this is the task's only activity.
 */
package com.app.tgtg.activities.trivia

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import app.checkout2.AnimationHelper
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.remote.trivia.Trivia
import com.app.tgtg.model.remote.trivia.TriviaCategory
import app.event.Event
import kotlinx.android.synthetic.main.trivia.*
import app.events.observeEvent
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import m6.TriviaLiveDataHolder
import app.ui.BaseActivity
import app.util.AnimatorCallbacks
import app.util.HomeTab
import app.util.StartupAction
import app.util.onClick
import io.reactivex.functions.Consumer

class TriviaActivity : BaseActivity() {

	val viewModel by viewModels<TriviaLiveDataHolder>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.trivia)

		// A missing extra, or one that reads as null, shows a generic error and finishes before
		// any view is bound, so the non-null assertion below holds.
		if (intent.hasExtra("TRIVIA").not() || intent.getParcelableExtra<Trivia>("TRIVIA") == null) {
			Toast.makeText(this, R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
			finish()
			return
		}

		val trivia = intent.getParcelableExtra<Parcelable>("TRIVIA")!! as Trivia
		// Rendering is not done inline; the primaryLiveData observer registered below draws the
		// card once this event is delivered.
		viewModel.primaryLiveData.postValue(Event(trivia))

		btnBack.onClick {
			onBackPressed()
		}

		btnPositive.onClick {
			onBackPressed()
			AnalyticsTracker.trackEvent(AnalyticsEvent.ACTION_TRIVIA_CALL_TO_ACTION)
		}

		answerBtn.onClick {
			viewModel.secondaryLiveData.postValue(Event(true))
			AnalyticsTracker.trackEvent(AnalyticsEvent.ACTION_TRIVIA_SHOW_ANSWER)
		}

		// TRIVIA hides the answer until the user asks for it, INFO shows everything at once, and
		// DEFAULT and SHAREABLE close the screen with an error. Only cards that are not closed
		// reach the screen analytics at the end.
		viewModel.primaryLiveData.observeEvent(this) { trivia ->
			when (trivia.category) {
				TriviaCategory.TRIVIA -> {

					// Question screen: the description and the positive button start hidden.
					triviaTitle.text = getString(trivia.title)
					description.apply {
						text = getString(trivia.description)
						// Alpha 0 together with INVISIBLE lets the answer animation fade the
						// description in from fully transparent.
						alpha = 0F
						visibility = View.INVISIBLE
					}
					// A TRIVIA card must carry a question; a null question throws here.
					questionBlock.text = getString(trivia.question!!)
					toolbarBackground.setImageResource(trivia.background)
					trivia.image?.let {
						contentImage.setImageResource(it)
						contentImage.visibility = View.VISIBLE
					}
					btnPositive.apply {
						alpha = 0F
						visibility = View.INVISIBLE
					}
					answerBtn.visibility = View.VISIBLE
				}
				TriviaCategory.INFO -> {

					// Info screen: no answer button.

					triviaTitle.text = getString(trivia.title)
					description.text = getString(trivia.description)
					toolbarBackground.setImageResource(trivia.background)
					trivia.image?.let {
						contentImage.setImageResource(it)
						contentImage.visibility = View.VISIBLE
					}

					// INFO cards have nothing to reveal, so the positive button is shown straight
					// away and the answer button is removed from the layout.
					answerBtn.visibility = View.GONE
					btnPositive.visibility = View.VISIBLE
				}
				TriviaCategory.DEFAULT, TriviaCategory.SHAREABLE -> {
					onBackPressed()
					Toast.makeText(
							this,
							R.string.generic_err_undefined_error,
							Toast.LENGTH_SHORT
					).show()
					// Returning here skips the SCREEN_TRIVIA dispatch below.
					return@observeEvent
				}
				else -> {
				}
			}

			// "Has_Answer" follows only whether a question exists, so an INFO card without a
			// question reports false.
			AnalyticsTracker.dispatchEvent(
					AnalyticsEvent.SCREEN_TRIVIA,
					mapOf(
							"Has_Answer" to (trivia.question != null),
							"Type" to "Ordinary"
					)
			)
		}

		// Shows the answer to user.
		viewModel.secondaryLiveData.observeEvent(this) { showAnswer ->

			// If the answer is not supposed to be shown,
			// then do not execute any other logic.
			if (showAnswer.not()) return@observeEvent

			// Disable the button.
			answerBtn.isClickable = false

			// Fade out the answer button and the question.
			AnimationHelper.animateAlpha(answerBtn, 0F, 300L).setListener(AnimatorCallbacks().apply {
				// The description fades in only after the answer button has finished fading out,
				// so the two never overlap on screen.
				onEnd = Consumer {
					description.apply {
						alpha = 0F
						visibility = View.VISIBLE
					}
					AnimationHelper.animateAlpha(description, 1F, 300L)
				}
			})

			AnimationHelper.animateAlpha(questionBlock, 0F, 300L).setListener(AnimatorCallbacks().apply {
				// The positive button appears only once the question has faded out, giving the
				// user a way to close the screen after reading the answer.
				onEnd = Consumer {
					btnPositive.apply {
						alpha = 0F
						visibility = View.VISIBLE
					}
					AnimationHelper.animateAlpha(btnPositive, 1F, 300L)
				}
			})
		}

		addDisposable(margins.subscribe {

		})

		setTransitionViews(toolbarTitle, btnBack, batchTransitionView = emptyArray())
	}

	override fun onBackPressed() {
		// When other activities sit below this one, normal back navigation is used.
		if (!isTaskRoot) {
			super.onBackPressed()
		}
		else {
			// As the task root, there is nothing to return to. The main activity is opened on the
			// DISCOVER tab with no startup action, filter or token, and finishAffinity removes
			// this task's activities.
			val mainIntent = Intent(this, MainActivity::class.java)
					.putExtra("DESTINATION", HomeTab.DISCOVER)
					.putExtra("ACTION", StartupAction.NONE)
					.putExtra("FILTER", null as Parcelable?)
					.putExtra("TOKEN", null as String?)
			startActivity(mainIntent)
			overridePendingTransition(
					R.anim.slide_in_from_right_to_left,
					R.anim.slide_out_from_right_to_left
			)
			finishAffinity()
		}

		// This runs on both paths; in the task-root path it follows the right-to-left transition
		// set just above.
		overridePendingTransition(
				R.anim.slide_in_from_left_to_right,
				R.anim.slide_out_from_left_to_right
		)
	}

	companion object {

		const val NO_RESULT = 0
	}
}
