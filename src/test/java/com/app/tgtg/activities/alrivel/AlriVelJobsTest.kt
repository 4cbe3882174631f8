package com.app.tgtg.activities.alrivel

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LoggedIn
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class AlriVelJobsTest {
    private val session = LoggedIn()

    @After
    fun stop() = session.stop()

    private fun Activity.step(field: Int?, text: String?, next: Int = R.id.btnNext) {
        idleUntil { findViewById<View>(field ?: next) != null }
        if (text != null) findViewById<EditText>(field!!).setText(text)
        findViewById<View>(next).performClick()
    }

    @Test
    fun wizardTurnsTheUserIntoAStoreAndRefusesABadEmail() {
        val wizard = Robolectric.buildActivity(AlriVelActivity::class.java,
            Intent(session.context, AlriVelActivity::class.java).putExtra("SKIP_INTRO", true)).setup().get()
        wizard.step(R.id.nameEditField, "Ann's Deli")
        wizard.step(R.id.emailEditField, "ann@")
        assertEquals(View.VISIBLE, wizard.findViewById<View>(R.id.tvError).visibility)
        wizard.step(R.id.emailEditField, "ann@example.com")
        wizard.step(R.id.phoneEditField, "12345678")
        wizard.step(R.id.countryField, null)
        shadowOf(session.context).latestPopupWindow.contentView.findViewById<View>(R.id.btnPositive).performClick()
        idleUntil { wizard.isFinishing }
        assertEquals(setOf(session.userId), session.backend.selfOnboarded.toSet())
        assertEquals("Ann's Deli", session.backend.users[session.userId]!!.displayname)
        assertEquals(MainActivity::class.java.name, shadowOf(wizard).nextStartedActivity.component!!.className)
    }
}
