/*
 * Walks the help desk chain from ChooseTopicActivity to ChooseQuestionActivity, AnswerActivity and
 * ContactUsActivity. Each screen is built from the intent that the one before it started. The test
 * checks the answer text for the second question. It also checks that the need-help link opens the
 * contact form with the CONSUMER_GENERAL_QUESTION reason.
 */
package com.app.tgtg.activities.helpdesk.ui

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LoggedIn

@RunWith(RobolectricTestRunner::class)
class HelpJobsTest {
    private val session = LoggedIn()

    @After
    fun stop() = session.stop()

    /**
     * Points the intent at the given class before building it. This lets both a blank Intent and
     * one taken from nextStartedActivity open the intended screen.
     */
    private fun <T : android.app.Activity> open(type: Class<T>, intent: Intent) =
        Robolectric.buildActivity(type, intent.setClass(session.context, type)).setup().get()

    @Test
    fun topicQuestionAnswerLeadToTheContactForm() {
        val topics = open(ChooseTopicActivity::class.java, Intent())
        topics.findViewById<android.view.View>(R.id.somethingElseLayout).performClick()
        val questions = open(ChooseQuestionActivity::class.java, shadowOf(topics).nextStartedActivity)
        val list = questions.findViewById<RecyclerView>(R.id.rvQuestions)
        // The list gets no layout pass on its own in this test, so it is measured and laid out by
        // hand. Without this, findViewHolderForAdapterPosition would find no holder.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // Position 1 is the second question, whose answer text is checked next.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val answer = open(AnswerActivity::class.java, shadowOf(questions).nextStartedActivity)
        assertEquals(answer.getString(R.string.helpdesk_topic_how_it_works_answer_how_store_know),
            answer.findViewById<TextView>(R.id.tvAnswer).text.toString())
        answer.findViewById<android.view.View>(R.id.layoutNeedHelp).performClick()
        val next = shadowOf(answer).nextStartedActivity
        assertEquals(ContactUsActivity::class.java.name, next.component!!.className)
        // The reason is compared by enum name through the parcelable entry data passed to the
        // contact form.
        assertEquals("CONSUMER_GENERAL_QUESTION", next.getParcelableExtra<ContactUsEntryData>("entryData")!!.reason!!.name)
    }
}
