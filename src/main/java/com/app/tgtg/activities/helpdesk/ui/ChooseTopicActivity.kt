/*
 * Shows the help desk topic picker and turns a tapped topic into a HelpDeskCategory holding a
 * fixed list of questions, then opens ChooseQuestionActivity with it. onCreate registers the
 * activity itself as the OrderViewModel's repository callback and copies an optional order from
 * the launching intent into the view model. It then attaches click handlers to the three topic
 * rows. Each handler builds its category, attaches the view model's order when there is one, and
 * hands the category to the repository, which routes back to onCategoryChanged here. onDestroy
 * clears the repository so the view model stops pointing at this activity.
 */
package com.app.tgtg.activities.helpdesk.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.ui.BaseActivity
import app.helpdesk2.HelpDeskCategoryCallback
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.model.HelpDeskCategory
import com.app.tgtg.activities.helpdesk.model.HelpDeskQuestion
import com.app.tgtg.model.remote.Order
import app.data.local.UserDataManager
import kotlinx.android.synthetic.main.help_desk_chose_topic.*
import questions.HelpDeskQuestions
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.DimensionUtils
import app.util.setOnClick
import app.helpdesk.OrderViewModel

/**
 * Acts as its own HelpDeskCategoryCallback, so a topic selection leaves through the view model's
 * repository field and comes back into onCategoryChanged.
 */
class ChooseTopicActivity : BaseActivity(), HelpDeskCategoryCallback {

    /**
     * Obtained through the viewModels delegate, so the same OrderViewModel instance outlives
     * configuration changes such as rotation while this activity is recreated; that is why
     * repository is set again in onCreate and cleared in onDestroy.
     */
    private val viewModel by viewModels<OrderViewModel>()

    override fun onBackPressed() {
        super.onBackPressed()
        // Set after super.onBackPressed so the left-to-right slide replaces the default exit
        // animation, mirroring the right-to-left slide used when ChooseQuestionActivity is opened.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_desk_chose_topic)
        DimensionUtils.setStatusBarColor(window, this, R.color.background_beige)
        // Must be set before any topic row can be tapped; every click handler reads it back and
        // does nothing while it is null.
        viewModel.repository = this
        AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_HELPCENTER)
        // The order extra is optional: when it is missing or reads back as null, viewModel.order
        // is left untouched and categories are sent without an order.
        if (intent.hasExtra("ORDER")) {
            val order: Order? = intent.getParcelableExtra("ORDER")
            if (order != null) {
                viewModel.order = order
            }
        }
        // The join topic is shown only while hasOrder is false; INVISIBLE rather than GONE keeps
        // its space in the layout, so the other rows do not shift.
        layoutJoin.visibility =
            if (!viewModel.hasOrder.value) View.VISIBLE else View.INVISIBLE
        layoutJoin.isClickable = !viewModel.hasOrder.value
        // titleRes is a string resource id, resolved here against the current locale.
        tvToolbarTitle.text = getString(viewModel.titleRes)
        myOrderLayout.setOnClick {
            val repository = viewModel.repository
            if (repository != null) {
                // The my-order category lists seven questions supplied by HelpDeskQuestions,
                // always in this fixed order.
                val category = HelpDeskCategory(
                    categoryName = R.string.helpdesk_topic_my_order,
                    featuredOption = "my_order",
                    listOfQuestions = arrayListOf(
                        HelpDeskQuestions.myOrderQuestion1(),
                        HelpDeskQuestions.myOrderQuestion2(),
                        HelpDeskQuestions.myOrderQuestion3(),
                        HelpDeskQuestions.myOrderQuestion4(),
                        HelpDeskQuestions.myOrderQuestion5(),
                        HelpDeskQuestions.myOrderQuestion6(),
                        HelpDeskQuestions.myOrderQuestion7(),
                    )
                )
                // Only a non-null order is copied onto the category; otherwise category.order is
                // not assigned at all.
                viewModel.order?.let { category.order = it }
                // Because repository was set to this activity in onCreate, this call ends in
                // onCategoryChanged below, which starts ChooseQuestionActivity.
                repository.onCategoryChanged(category)
            }
        }
        somethingElseLayout.setOnClick {
            val repository = viewModel.repository
            if (repository != null) {
                // The how-it-works category starts with twelve questions; only the
                // account-deletion entry shows a button, and no_stores_nearby is the one entry
                // flagged with suggestedError.
                val category = HelpDeskCategory(
                    categoryName = R.string.helpdesk_topic_how_does_it_work,
                    featuredOption = "how_it_works",
                    listOfQuestions = arrayListOf(
                        HelpDeskQuestion(
                            questionId = R.string.helpdesk_topic_how_it_works_question_how_it_works,
                            answerId = R.string.helpdesk_topic_how_it_works_answer_how_it_works,
                            questionTemplate = "how_does_tgtg_work"
                        ),
                        HelpDeskQuestion(
                            questionId = R.string.helpdesk_topic_how_it_works_question_how_store_know,
                            answerId = R.string.helpdesk_topic_how_it_works_answer_how_store_know,
                            questionTemplate = "how_do_stores_know_whats_left"
                        ),
                        HelpDeskQuestion(
                            questionId = R.string.helpdesk_topic_how_it_works_question_why_cant_i_know_content,
                            answerId = R.string.helpdesk_topic_how_it_works_answer_why_cant_i_know_what_is_in,
                            questionTemplate = "why_cant_you_tell_whats_in_the_bag"
                        ),
                        HelpDeskQuestion(
                            questionId = R.string.helpdesk_topic_how_it_works_question_allergies,
                            answerId = R.string.helpdesk_topic_how_it_works_answer_allergies,
                            questionTemplate = "diet_preferences_and_allergies"
                        ),
                        HelpDeskQuestion(
                            questionId = R.string.helpdesk_topic_how_it_works_question_no_stores_near_me,
                            answerId = R.string.helpdesk_topic_how_it_works_answer_no_stores_near_me,
                            questionTemplate = "no_stores_nearby",
                            suggestedError = true
                        ),
                        HelpDeskQuestion(
                            questionId = R.string.helpdesk_topic_how_it_works_question_do_i_need_phone_with_me,
                            answerId = R.string.helpdesk_topic_how_it_works_answer_do_i_need_phone_with_me,
                            questionTemplate = "do_i_need_to_bring_my_phone"
                        ),
                        HelpDeskQuestion(
                            questionId = R.string.helpdesk_topic_how_it_works_question_how_do_i_add_payment_card,
                            answerId = R.string.helpdesk_topic_how_it_works_answer_how_do_i_add_payment_card,
                            questionTemplate = "how_to_add_payment_card"
                        ),
                        HelpDeskQuestion(
                            questionId = R.string.helpdesk_topic_how_it_works_question_other_pick_up_order,
                            answerId = R.string.helpdesk_topic_how_it_works_answer_other_pick_up_order,
                            questionTemplate = "can_somebody_else_collect"
                        ),
                        HelpDeskQuestion(
                            questionId = R.string.helpdesk_topic_how_it_works_question_notify_me_when_store_add_bag,
                            answerId = R.string.helpdesk_topic_how_it_works_answer_notify_me_when_store_add_bag,
                            questionTemplate = "can_i_get_stock_notifications"
                        ),
                        HelpDeskQuestion(
                            questionId = R.string.helpdesk_topic_how_it_works_question_can_i_pay_with_cash,
                            answerId = R.string.helpdesk_topic_how_it_works_answer_can_i_pay_with_cash,
                            questionTemplate = "can_i_pay_with_cash"
                        ),
                        HelpDeskQuestion(
                            questionId = R.string.helpdesk_topic_how_it_works_question_how_to_delete_my_account,
                            answerId = R.string.helpdesk_topic_how_it_works_answer_how_to_delete_my_account,
                            button = R.string.helpdesk_btn_go_to_privacy,
                            showButton = true,
                            buttonPos = 10,
                            questionTemplate = "how_to_delete_account"
                        ),
                        HelpDeskQuestion(
                            questionId = R.string.helpdesk_topic_how_it_works_question_i_have_contacted_you,
                            answerId = R.string.helpdesk_topic_how_it_works_answer_i_have_contacted_you,
                            questionTemplate = "waiting_for_reply"
                        ),
                    ).apply {
                        // Best-before explainer goes right after the allergies question
                        if (UserDataManager.instance.firstSettings.canShowBestBeforeExplainer) {
                            // Index 4 is the slot right after the allergies question at index 3,
                            // so the base list of 12 becomes 13 and no_stores_nearby moves from
                            // index 4 to index 5.
                            add(
                                4,
                                HelpDeskQuestion(
                                    questionId = R.string.helpdesk_topic_how_it_works_question_food_was_not_fresh,
                                    answerId = R.string.helpdesk_topic_how_it_works_answer_food_was_not_fresh,
                                    titleId = R.string.helpdesk_topic_how_it_works_title_food_was_not_fresh,
                                    questionTemplate = "expiry_dates"
                                )
                            )
                        }
                    }
                )
                // Same order handling as the my-order topic: the order is attached only when the
                // view model has one.
                viewModel.order?.let { category.order = it }
                repository.onCategoryChanged(category)
            }
        }
        layoutJoin.setOnClick {
            val repository = viewModel.repository
            if (repository != null) {
                // The sign-up category starts with four questions; the career and education
                // buttons appear only when firstSettings has a non-null careersUrl or educationUrl
                // respectively, and how_can_i_help never shows a button.
                val category = HelpDeskCategory(
                    categoryName = R.string.helpdesk_topic_sign_up,
                    featuredOption = "join_tgtg",
                    listOfQuestions = arrayListOf(
                        HelpDeskQuestion(
                            questionId = R.string.helpdesk_topic_sign_up_question_i_know_a_store,
                            answerId = R.string.helpdesk_topic_sign_up_answer_i_know_a_store,
                            button = R.string.helpdesk_btn_recommend_store,
                            showButton = true,
                            buttonPos = 6,
                            questionTemplate = "suggest_store"
                        ),
                        HelpDeskQuestion(
                            questionId = R.string.helpdesk_topic_sign_up_question_work_at_tgtg,
                            answerId = R.string.helpdesk_topic_sign_up_answer_work_at_tgtg,
                            button = R.string.helpdesk_btn_go_to_career_site,
                            showButton = UserDataManager.instance.firstSettings.careersUrl != null,
                            buttonPos = 8,
                            questionTemplate = "want_to_work_at_tgtg"
                        ),
                        HelpDeskQuestion(
                            questionId = R.string.helpdesk_topic_sign_up_question_how_to_help,
                            answerId = R.string.helpdesk_topic_sign_up_answer_how_to_help,
                            showButton = false,
                            suggestedError = true,
                            questionTemplate = "how_can_i_help"
                        ),
                        HelpDeskQuestion(
                            questionId = R.string.helpdesk_topic_sign_up_question_school_project,
                            answerId = R.string.helpdesk_topic_sign_up_answer_school_project,
                            button = R.string.helpdesk_btn_go_to_education_site,
                            showButton = UserDataManager.instance.firstSettings.educationUrl != null,
                            buttonPos = 9,
                            questionTemplate = "school_project"
                        ),
                    ).apply {
                        // Store sign-up is only offered to non-business users
                        if (!UserDataManager.instance.firstSettings.isBusiness) {
                            // Index 1 puts the store-owner question right after suggest_store, so
                            // the list grows from 4 to 5 entries and want_to_work_at_tgtg shifts
                            // from index 1 to index 2.
                            add(
                                1,
                                HelpDeskQuestion(
                                    questionId = R.string.helpdesk_topic_sign_up_question_store_owner,
                                    answerId = R.string.helpdesk_topic_sign_up_answer_store_owner,
                                    button = R.string.helpdesk_btn_join_us,
                                    showButton = true,
                                    buttonPos = 7,
                                    questionTemplate = "join_as_store"
                                )
                            )
                        }
                    }
                )
                viewModel.order?.let { category.order = it }
                repository.onCategoryChanged(category)
            }
        }

        // Routes the toolbar arrow through onBackPressed so it gets the same exit animation and
        // finish as the system back button.
        ivToolbarBack.setOnClick {
            onBackPressed()
        }

        // onViewsCreated runs after every listener is attached and the visibility of the join topic is
        // set.
        onViewsCreated()
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy so the longer-lived view model stops holding this
        // destroyed activity; a click that still reaches a handler afterwards sees null and does
        // nothing.
        viewModel.repository = null
        super.onDestroy()
    }

    /**
     * Receives every category built above and passes it to ChooseQuestionActivity as the "faq"
     * extra, which needs HelpDeskCategory to be storable in an Intent; the right-to-left slide
     * then replaces the default opening animation.
     */
    override fun onCategoryChanged(category: HelpDeskCategory) {
        startActivity(
            Intent(this, ChooseQuestionActivity::class.java).apply {
                putExtra("faq", category)
            }
        )
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
