/*
 * Drives the AlriVelActivity wizard under Robolectric with a LoggedIn session. It enters a name,
 * an email and a phone number, and checks that a malformed email shows the error view. It then
 * confirms the country step's popup. Afterwards it checks that the session's backend lists only
 * this user as self-onboarded, under the entered display name. Finally it builds MainActivity from
 * the wizard's next started intent, and checks that the my-store page is loaded and its navigation
 * item exists.
 */
package com.app.tgtg.activities.alrivel

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.FragmentMyStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LoggedIn
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class AlriVelJobsTest {
    /**
     * Each test gets its own logged-in session, which stop() ends after the test.
     */
    private val session = LoggedIn()

    @After
    fun stop() = session.stop()

    /**
     * Waits until the field exists, or the next button when field is null. It types text only when
     * text is non-null, then clicks next. A non-null text with a null field fails on the !! cast.
     */
    private fun Activity.step(field: Int?, text: String?, next: Int = R.id.btnNext) {
        idleUntil { findViewById<View>(field ?: next) != null }
        if (text != null) findViewById<EditText>(field!!).setText(text)
        findViewById<View>(next).performClick()
    }

    @Test
    fun wizardTurnsTheUserIntoAStoreOnMyStoreAndRefusesABadEmail() {
        // The intent carries SKIP_INTRO true, and each step waits for its own field before typing.
        val wizard = Robolectric.buildActivity(AlriVelActivity::class.java,
            Intent(session.context, AlriVelActivity::class.java).putExtra("SKIP_INTRO", true)).setup().get()
        wizard.step(R.id.nameEditField, "Ann's Deli")
        // The address lacks a domain, so next leaves tvError visible and the wizard stays on the
        // email step.
        wizard.step(R.id.emailEditField, "ann@")
        assertEquals(View.VISIBLE, wizard.findViewById<View>(R.id.tvError).visibility)
        wizard.step(R.id.emailEditField, "ann@example.com")
        wizard.step(R.id.phoneEditField, "12345678")
        // A null text only clicks next from the country step, which opens the popup whose positive
        // button is clicked below.
        wizard.step(R.id.countryField, null)
        shadowOf(session.context).latestPopupWindow.contentView.findViewById<View>(R.id.btnPositive).performClick()
        idleUntil { wizard.isFinishing }
        assertEquals(setOf(session.userId), session.backend.selfOnboarded.toSet())
        assertEquals("Ann's Deli", session.backend.users[session.userId]!!.displayname)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(wizard).nextStartedActivity).setup().get()
        val page = (main.navigator.currentFragment as FragmentMyStore).webView
        // The expected URL is the backend url with mystore/ and the user id appended directly, so
        // the url is taken to end in a slash.
        assertEquals("${session.backend.url}mystore/${session.userId}", shadowOf(page).lastLoadedUrl)
        assertNotNull(main.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.findItem(R.id.item_my_store))
    }
}
