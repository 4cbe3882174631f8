/*
 * Lists the questions of a help-desk category passed as a parcelable "faq" extra and routes the
 * chosen one to its next screen. onCreate stores the category in HelpDeskCategoryViewModel,
 * registers the activity as its repository, and builds a QuestionAdapter whose taps go to
 * viewModel.setSelectedQuestionPos. onCategorySelected receives a category whose selectedPos marks
 * the question. It opens AlriVelActivity for action type 7 and AnswerActivity for everything else,
 * passing the whole category.
 */
package com.app.tgtg.activities.helpdesk.ui

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.ui.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.model.HelpDeskCategory
import com.app.tgtg.activities.alrivel.AlriVelActivity
import app.util.setOnClick
import extensions.setStatusBarColor
import app.helpdesk2.HelpDeskCategoryListener
import app.helpdesk2.QuestionAdapter
import kotlinx.android.synthetic.main.help_desk_chose_question.*
import app.helpdesk.HelpDeskCategoryViewModel

class ChooseQuestionActivity : BaseActivity(), HelpDeskCategoryListener {
    val viewModel: HelpDeskCategoryViewModel by viewModels()
    /**
     * Passes a tapped adapter position to the view model. It is assigned in onCreate before the
     * adapter is built, and the adapter reads it.
     */
    lateinit var onClick: OnItemClickListener
    lateinit var viewAdapter: RecyclerView.Adapter<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_desk_chose_question)
        window.setStatusBarColor(this, android.R.color.white)
        // The guard runs before the non-null assertion below, so a missing category ends the
        // screen with a toast instead of a crash.
        if (!intent.hasExtra("faq") || intent.getParcelableExtra<Parcelable>("faq") == null) {
            Toast.makeText(this, getString(R.string.generic_err_undefined_error), Toast.LENGTH_SHORT).show()
            finishAfterTransition()
            return
        }
        viewModel.category = intent.getParcelableExtra("faq")!!
        // Set until onDestroy, which lets the view model reach onCategorySelected.
        viewModel.repository = this
        viewModel.category?.let {
            AnalyticsTracker.trackEventWithProperty(
                AnalyticsEvent.SCREEN_HELPCENTER_CATEGORY,
                "Category",
                it.name
            )
        }
        // Only records the position; navigation happens in onCategorySelected.
        onClick = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                viewModel.setSelectedQuestionPos(position)
            }
        }
        tvToolbarTitle.text =
            getText(viewModel.category?.titleRes ?: throw IllegalStateException("TOPIC HAS NOT BEEN SET!"))
        // The adapter shows the category's question list, and a null list aborts with
        // IllegalStateException.
        viewAdapter = QuestionAdapter(
            questions = viewModel.category?.questions ?: throw IllegalStateException("TOPIC HAS NOT BEEN SET!"),
            context = this,
            listener = onClick
        )
        ivToolbarBack.setOnClick {
            onBackPressed()
        }
        rvQuestions.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rvQuestions.adapter = viewAdapter
        onViewsCreated()
    }

    /**
     * Plays the reverse slide animation, then finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right
        )
        finish()
    }

    /**
     * Cleared before super so the view model keeps no reference to this activity.
     */
    override fun onDestroy() {
        viewModel.repository = null
        super.onDestroy()
    }

    /**
     * A null selectedPos makes the when value null, which falls to the else branch. With
     * selectedPos 1 and questions[1].actionType 7, AlriVelActivity opens with SKIP_INTRO true.
     */
    override fun onCategorySelected(category: HelpDeskCategory) {
        startActivity(
            // Questions with action type 7 open the store sign-up flow directly
            when (category.selectedPos?.let { category.questions[it].actionType }) {
                7 -> {
                    Intent(this, AlriVelActivity::class.java).putExtra(
                        "SKIP_INTRO", true
                    )
                }
                else -> {
                    // Sends the whole category so AnswerActivity can find the question through the
                    // same selectedPos.
                    Intent(this, AnswerActivity::class.java).putExtra("faq", category)
                }
            }
        )
        overridePendingTransition(
            R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left
        )
    }

    /**
     * Lets the adapter report a row tap as a position, without knowing about the view model.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
