/*
 * Drives the login and sign-up screens against the session's backend, starting every test with no
 * current user, no tokens and polling stopped. Email access leads either to the code screen, for a
 * known email, or to the terms screen, for a new one. The code screen completes with the mailed
 * pin, with a confirmation seen by polling, or through a deep link via splash. Provider sign-ups
 * accept terms in a dialog and then call the login callbacks directly with tokens the backend
 * issued. Activities are opened through open() so they can be torn down before the session stops.
 */
package com.app.tgtg.activities.access

import android.app.Activity
import android.content.Intent
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import api.ApiClient
import app.access.FacebookLoginCallback
import app.access.GoogleLoginCallback
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import com.app.tgtg.R
import com.app.tgtg.activities.SplashActivity
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.activities.deeplink.DeepLinkActivity
import com.app.tgtg.model.local.TrackingSettings
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.services.user.AuthPolling
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity
import com.facebook.FacebookActivity
import com.airbnb.lottie.LottieAnimationView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.app.tgtg.activities.access.onboarding.OnboardingActivity
import user.GoogleLoginHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testing.LoggedIn
import testing.goOnline
import testing.idleUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccessJobsTest {
    private val ann = "ann@example.com"
    /**
     * Runs once per test when the instance is built, removing the user and tokens and stopping
     * polling so screens start logged out.
     */
    private val session = LoggedIn(ann).also {
        UserDataManager.setUser(null)
        UserDataManager.setTokens(null, null, null)
        AuthPolling.stopPolling(it.context)
    }
    private val backend = session.backend
    private val context = session.context

    private val opened = ArrayList<ActivityController<*>>()

    // Open screens would keep observing the app-wide polling state
    @After
    fun stop() {
        // Screens are paused, stopped and destroyed before the session is stopped.
        opened.forEach { it.pause().stop().destroy() }
        session.stop()
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(context, cls)) =
        Robolectric.buildActivity(cls, intent).setup().also { opened += it }.get()

    private fun nextStarted(activity: Activity): Intent {
        // Waits until some intent has been started, then pops it so the next call sees the
        // following one.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    private fun assertNext(activity: Activity, cls: Class<*>) = assertEquals(cls.name, nextStarted(activity).component!!.className)

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * Asks the backend for a login mail for ann and returns its polling id. The id is also written
     * with commit(), which saves synchronously, so it is stored before the code screen opens.
     */
    private fun mailLogIn(): String = runBlocking {
        ApiClient.getInstance().service.authByEmail(EmailAuthenticateRequest(email = ann)).pollingId!!
    }.also { AppSettings2.appsettings.edit().putString("currentPollingId", it).commit() }

    private fun codeScreen(pollingId: String) = open(EmailCodeAccessActivity::class.java,
        Intent(context, EmailCodeAccessActivity::class.java).putExtra("email", ann).putExtra("pollingId", pollingId).putExtra("signUp", false))

    @Test
    fun landingShowsItsVariantWhoseEmailButtonOpensEmailAccess() {
        val landing = open(LandingActivity::class.java)
        // Gives the landing screen five seconds of looper time before the email button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        click(landing, R.id.btnEmail)
        assertNext(landing, EmailAccessActivity::class.java)
    }

    @Test
    fun emailOfKnownUserWaitsForTheMailedCodeAndEmptyEmailShowsError() {
        val activity = open(EmailAccessActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        // With an empty field the button only shows the email error and starts nothing.
        click(activity, R.id.btnSignup)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emailError).visibility)
        activity.findViewById<EditText>(R.id.emailInput).setText(ann)
        click(activity, R.id.btnSignup)
        val next = nextStarted(activity)
        assertEquals(EmailCodeAccessActivity::class.java.name, next.component!!.className)
        // A known email goes to the code screen with the backend's polling id and signUp false.
        assertEquals(backend.loginMail(ann)!!.pollingId, next.getStringExtra("pollingId"))
        assertFalse(next.getBooleanExtra("signUp", true))
    }

    @Test
    fun newEmailAcceptsTheTermsAndSignsUp() {
        val email = open(EmailAccessActivity::class.java)
        // An unknown email leads to the terms screen instead of the code screen.
        email.findViewById<EditText>(R.id.emailInput).setText("bo@example.com")
        click(email, R.id.btnSignup)
        val termsIntent = nextStarted(email)
        val terms = open(TermsAccessActivity::class.java, termsIntent)
        idleUntil { terms.viewModel.country != null }
        terms.findViewById<CheckBox>(R.id.cbMailConsent).isChecked = true
        // Mail consent alone leaves the button disabled; the terms box must also be checked.
        assertFalse(terms.findViewById<Button>(R.id.btnPositive).isEnabled)
        terms.findViewById<CheckBox>(R.id.cbTerms).isChecked = true
        click(terms, R.id.btnPositive)
        val code = nextStarted(terms)
        assertEquals(EmailCodeAccessActivity::class.java.name, code.component!!.className)
        assertTrue(code.getBooleanExtra("signUp", false))
        // The account is created with the country the terms screen loaded.
        assertEquals(terms.viewModel.country!!.iso, backend.users.values.single { it.email == "bo@example.com" }.country)
    }

    @Test
    fun pinFromTheMailLogsInAndClosesTheEmailScreenAndWrongPinShowsError() {
        // The email screen is opened first so the test can later check that a successful login
        // finishes it.
        val email = open(EmailAccessActivity::class.java)
        val pollingId = mailLogIn()
        val activity = codeScreen(pollingId)
        activity.findViewById<EditText>(R.id.etPin).setText("12345")
        click(activity, R.id.btnPositive)
        val error = activity.findViewById<TextView>(R.id.tvError)
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.email_login_code_error), error.text.toString())

        // The real pin is taken from the backend's login mail.
        activity.findViewById<EditText>(R.id.etPin).setText(backend.loginMail(ann)!!.pin)
        click(activity, R.id.btnPositive)
        assertNext(activity, OptInActivity::class.java)
        assertEquals(session.userId, UserDataManager.getCurrentUserId())
        assertTrue(email.isFinishing)
    }

    @Test
    fun openingTheMailedLinkElsewhereLogsInByPolling() {
        val activity = codeScreen(mailLogIn())
        // Confirms the login on the backend side only; four seconds of looper time then let the
        // code screen's polling pick it up.
        backend.confirmLogin(ann)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertNext(activity, OptInActivity::class.java)
        assertEquals(session.userId, UserDataManager.getCurrentUserId())
    }

    @Test
    fun mailedLinkFinishesTheLogInThroughSplash() {
        AppSettings2.setTrackingSettings(TrackingSettings(true, true, false, 0, 0))
        mailLogIn()
        val token = backend.loginMail(ann)!!.requestToken
        // The link carries the backend's request token and the email. DeepLinkActivity's started
        // intent is then used to open SplashActivity.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://login?type=login/accept&id=$token&value=$ann"))
        val splash = open(SplashActivity::class.java, nextStarted(open(DeepLinkActivity::class.java, link)))
        assertNext(splash, OptInActivity::class.java)
        assertEquals(session.userId, UserDataManager.getCurrentUserId())
    }

    /**
     * Clicking a provider button shows the dialog tagged "TERMS". The country is chosen by calling
     * the spinner's listener for position 1, and then the terms are accepted.
     */
    private fun acceptTermsFor(button: Int): SignUpOptionsActivity {
        goOnline(context)
        val activity = open(SignUpOptionsActivity::class.java)
        click(activity, button)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("TERMS") as DialogFragment
        val view = dialog.requireView()
        val spinner = view.findViewById<Spinner>(R.id.countrySpinner)
        idleUntil { spinner.adapter != null }
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, 1, 1)
        view.findViewById<CheckBox>(R.id.cbTerms).isChecked = true
        view.findViewById<Button>(R.id.btnPositive).performClick()
        return activity
    }

    @Test
    fun googleSignUpStartsTheSdkAndItsTokenMakesTheAccount() {
        val activity = acceptTermsFor(R.id.btnGoogle)
        assertEquals(GoogleLoginHelper.REQUEST_CODE, shadowOf(activity).nextStartedActivityForResult.requestCode)
        shadowOf(activity).nextStartedActivity
        backend.issueProviderToken("GOOGLE", "g-token", "cem@example.com")
        // Calls the callback directly with the token issued just above, as a successful provider
        // sign-in would.
        GoogleLoginCallback(activity.viewModel).onGoogleSuccess("g-token", "cem@example.com", "Cem")
        assertNext(activity, OptInActivity::class.java)
        // The new account gets GB, the country chosen at spinner position 1.
        assertEquals("GB", backend.users.values.single { it.email == "cem@example.com" }.country)
    }

    @Test
    fun facebookLogInOfKnownUser() {
        val activity = acceptTermsFor(R.id.btnFacebook)
        assertNext(activity, FacebookActivity::class.java)
        backend.issueProviderToken("FACEBOOK", "f-token", ann)
        FacebookLoginCallback(activity.viewModel).onFacebookSuccess("f-token", ann, "Ann")
        assertNext(activity, OptInActivity::class.java)
        assertEquals(session.userId, UserDataManager.getCurrentUserId())
    }

    @Test
    fun onboardingCarouselPlaysEachPageAndPagesNextBackAndSkip() {
        val activity = open(OnboardingActivity::class.java)
        val pager = activity.findViewById<ViewPager2>(R.id.onboardingViewPager)
        // Runs a second of looper time, then takes the row at the current item from the pager's
        // inner RecyclerView.
        fun page(): View {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        }
        // Waits until the page's animation composition has loaded before reading the title.
        idleUntil { page().findViewById<LottieAnimationView>(R.id.lottieAnimationView).composition != null }
        assertEquals(activity.getString(R.string.onboarding_explore_title), page().findViewById<TextView>(R.id.tvTitle).text.toString())
        click(activity, R.id.btnNext)
        click(activity, R.id.btnNext)
        // After two next clicks the pager must reach page 2 and load its animation.
        idleUntil { pager.currentItem == 2 && page().findViewById<LottieAnimationView>(R.id.lottieAnimationView).composition != null }
        click(activity, R.id.btnBack)
        assertEquals(activity.getString(R.string.onboarding_ready_title), page().findViewById<TextView>(R.id.tvTitle).text.toString())
        // Skip finishes the activity from any page.
        click(activity, R.id.btnSkip)
        assertTrue(activity.isFinishing)
    }
}
