/*
 * Covers the account screens against the signed-in session's backend. These are vouchers,
 * hidden-store unlock codes, the account menu, profile edits, email verification, logout, the
 * newsletter switch, privacy actions, saved cards, food preferences and the server picker. Helpers
 * open fully set-up activities, follow an intent a screen started by opening that same class with
 * that same intent, and tap views or popup buttons. Each test acts through the UI and then waits
 * with idleUntil for the backend maps or the session state to change, because the saves complete
 * asynchronously.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.NetworkCapabilities
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import com.app.tgtg.R
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.UnlockHiddenStoreActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testing.LoggedIn
import testing.goOnline
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val session = LoggedIn()
    /**
     * The backend and user id are captured once from the session so that every test reads and
     * seeds the same records.
     */
    private val backend = session.backend
    private val userId = session.userId
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = session.stop()

    /**
     * setup() runs the activity through create, start and resume, so its views exist when get()
     * returns; the default intent carries no extras.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)) = Robolectric.buildActivity(type, intent).setup().get()

    /** Opens the screen [from] started, with the Intent it built. */
    @Suppress("UNCHECKED_CAST")
    private fun started(from: Activity) = shadowOf(from).nextStartedActivity.let { open(Class.forName(it.component!!.className) as Class<Activity>, it) }

    /**
     * Returns only the class name of the next started intent and consumes it, for checks where the
     * target screen need not be opened.
     */
    private fun startedName(from: Activity) = shadowOf(from).nextStartedActivity.component!!.className

    /**
     * If the id is not in the layout, findViewById returns null and performClick throws, so a
     * wrong id fails the test instead of silently skipping the tap.
     */
    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** Taps a view of the last popup the app showed. */
    private fun popup(id: Int) = shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id).performClick()

    /**
     * Only types and taps; the caller waits for the outcome, either an error view or the screen
     * finishing.
     */
    private fun submit(activity: Activity, code: String) {
        activity.findViewById<EditText>(R.id.textField).setText(code)
        click(activity, R.id.btnContinue)
    }

    /**
     * The DATA extra chooses which field the editor works on; the tests pass NAME, PHONE, COUNTRY
     * and EMAIL.
     */
    private fun editor(data: String) = open(EditDataActivity::class.java, Intent(app, EditDataActivity::class.java).putExtra("DATA", data))

    /**
     * also hands the editor back, so callers can wait on isFinishing or read its error view.
     */
    private fun edit(data: String, text: String) = editor(data).also {
        it.findViewById<EditText>(R.id.etTextField).setText(text)
        click(it, R.id.ibAction)
    }

    /** The device has internet, which the payment screen checks before it loads. */
    private fun online() {
        goOnline(app)
    }

    @Test
    fun addedVoucherShowsItsStoresAndIsListedAndRefusedCodeShowsError() {
        val activity = open(AddVoucherActivity::class.java)
        // The code NOPE must be refused with the invalid-voucher message, not any generic error.
        submit(activity, "NOPE")
        val error = activity.findViewById<TextView>(R.id.tvError)
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.voucher_add_error_invalid_voucher), error.text.toString())

        // The valid code is sent through the keyboard's done action instead of the button. On
        // success the screen finishes, stores the voucher and starts the voucher detail screen.
        activity.findViewById<EditText>(R.id.textField).apply { setText("bakery3") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idleUntil { activity.isFinishing }
        assertEquals(listOf("Bakery week"), backend.vouchers[userId]!!.map { it.details.name })
        // started() opens the detail screen with the exact intent the add screen built, so it sees
        // the extras that screen passed.
        val details = started(activity) as VoucherDetailActivity
        assertEquals("Bakery week", details.findViewById<TextView>(R.id.tvVoucherTitle).text.toString())
        // filteredStores is loaded asynchronously, so the store list in the details popup is read
        // only after it is set.
        idleUntil { details.filteredStores != null }
        click(details, R.id.tvViewAdditionalDetails)
        val stores = shadowOf(app).latestPopupWindow.contentView.findViewById<ViewGroup>(R.id.llStoreList)
        assertEquals("Bakery North", (stores.getChildAt(0) as TextView).text.toString())

        online()
        // The payment screen must list exactly one active voucher, the one just added, and tapping
        // it opens its detail screen.
        val payment = open(PaymentDetailActivity::class.java)
        val vouchers = payment.findViewById<RecyclerView>(R.id.rvActiveVouchers)
        idleUntil { vouchers.childCount == 1 }
        vouchers.getChildAt(0).performClick()
        assertEquals(VoucherDetailActivity::class.java.name, startedName(payment))
    }

    @Test
    fun unlockCodeRevealsTheHiddenStore() {
        val activity = open(UnlockHiddenStoreActivity::class.java)
        // canteen42 must unlock store-5, finish the screen and start HiddenStoresActivity with
        // SHOW_UNLOCK_SUCCESS set.
        submit(activity, "canteen42")
        idleUntil { activity.isFinishing }
        assertEquals(setOf("store-5"), backend.unlockedStores[userId])
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HiddenStoresActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("SHOW_UNLOCK_SUCCESS", false))

        // A fresh screen receives a wrong code; it must show the error and start nothing, which
        // assertNull proves.
        val again = open(UnlockHiddenStoreActivity::class.java)
        submit(again, "wrong")
        val error = again.findViewById<TextView>(R.id.tvError)
        idleUntil { error.visibility == View.VISIBLE }
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun accountMenuOpensProfilePaymentAndPreferences() {
        val menu = open(AccountDetailsActivity::class.java)
        // Each row's started intent is checked right after its tap, because startedName consumes
        // it and the next tap queues a new one.
        mapOf(R.id.miMyProfile to ProfileActivity::class.java, R.id.miPaymentMethods to PaymentDetailActivity::class.java,
            R.id.miRecommendations to RecommendationActivity::class.java).forEach { (row, screen) ->
            click(menu, row)
            assertEquals(screen.name, startedName(menu))
        }
    }

    @Test
    fun editedNamePhoneAndCountryReachTheServerAndBadEmailShowsError() {
        // The name and phone are saved in turn, each waiting for its editor to finish, so both
        // writes are in the backend before the combined check.
        val name = edit("NAME", "Ann Berg")
        idleUntil { name.isFinishing }
        val phone = edit("PHONE", "20304050")
        idleUntil { phone.isFinishing }
        assertEquals("Ann Berg" to "20304050", backend.users[userId]!!.let { it.name to it.phoneNumber })
        val country = editor("COUNTRY")
        val countries = country.findViewById<ListView>(R.id.lvCountrySelector)
        // The country list loads asynchronously and must hold exactly two entries. populateItems
        // lays out the ListView's children so that getChildAt(1) exists.
        idleUntil { countries.adapter?.count == 2 }
        shadowOf(countries).populateItems()
        countries.getChildAt(1).performClick()
        // The action button becomes visible once a country is picked, and the second entry must
        // set the user's country to GB.
        assertEquals(View.VISIBLE, country.findViewById<View>(R.id.ibAction).visibility)
        click(country, R.id.ibAction)
        idleUntil { backend.users[userId]!!.country == "GB" }
        // A malformed address must show tvError and leave the stored email at its seeded value.
        val email = edit("EMAIL", "not-an-email")
        assertEquals(View.VISIBLE, email.findViewById<View>(R.id.tvError).visibility)
        assertEquals("ann@example.com", backend.users[userId]!!.email)
    }

    @Test
    fun unverifiedUserResendsVerificationEmail() {
        // Both the backend record and the local user settings are marked unverified before the
        // editor opens. The tap must then make the backend record a welcome mail for this user.
        backend.verifiedUsers.remove(userId)
        UserDataManager.getUserSettings().userEmailVerified = false
        click(editor("EMAIL"), R.id.verifyEmailBtn)
        idleUntil { backend.welcomeMail(userId) != null }
    }

    @Test
    fun logoutEndsTheSessionAndOpensLanding() {
        val profile = open(ProfileActivity::class.java)
        // Logout goes through a confirmation popup. Only after its positive button does
        // LandingActivity start with fromLogout set, and the stored user then becomes invalid.
        click(profile, R.id.miLogout)
        popup(R.id.btnPositive)
        val landing = shadowOf(profile).nextStartedActivity
        assertEquals(LandingActivity::class.java.name, landing.component!!.className)
        assertTrue(landing.getBooleanExtra("fromLogout", false))
        idleUntil { !UserDataManager.user.isValid() }
    }

    @Test
    fun newsletterSwitchIsSavedOnTheServer() {
        // One tap flips the switch; the check passes once the backend user has wantsNewsletter
        // set.
        click(open(NotificationSettingsActivity::class.java), R.id.newsletterSwitch)
        idleUntil { backend.users[userId]!!.wantsNewsletter }
    }

    @Test
    fun privacyLinksExportDataAndDeleteAccount() {
        val privacy = open(PrivacyActivity::class.java)
        click(privacy, R.id.miPrivacyLink)
        // The privacy URL is built from the backend's base url, so it follows whichever server the
        // session points at.
        assertEquals(backend.url + "legal/privacy", shadowOf(privacy).nextStartedActivity.getStringExtra("URL"))
        click(privacy, R.id.miThirdParty)
        assertEquals("file:///android_asset/licenses.html", shadowOf(privacy).nextStartedActivity.getStringExtra("URL"))
        click(privacy, R.id.miTracking)
        assertEquals(TrackingConsentActivity::class.java.name, startedName(privacy))
        // Export and delete each open a screen confirmed with btnOk and then a popup. The export
        // request must be recorded under the account's email.
        click(privacy, R.id.miExportData)
        click(started(privacy), R.id.btnOk)
        popup(R.id.btnPositive)
        idleUntil { backend.exportRequests[userId] == "ann@example.com" }
        click(privacy, R.id.miDeleteAccount)
        click(started(privacy), R.id.btnOk)
        popup(R.id.btnPositive)
        // the app ends the session once the server has deleted the account
        idleUntil { !UserDataManager.user.isValid() }
        // Once the session has ended, the backend must hold no record for the user.
        assertFalse(backend.users.containsKey(userId))
    }

    @Test
    fun savedCardIsListedAndDeleted() {
        // One saved card is seeded before the screen opens, so the list must show exactly one row.
        backend.savedCards[userId] = mutableListOf(PaymentMethods(PaymentType.CREDITCARD, "ADYEN", cardIdentifier = "card-1", lastFourDigits = "4242"))
        online()
        val cards = open(PaymentDetailActivity::class.java).findViewById<RecyclerView>(R.id.rvPaymentMethods)
        idleUntil { cards.childCount == 1 }
        cards.getChildAt(0).findViewById<View>(R.id.tvDelete).performClick()
        // Card deletion confirms through an AlertDialog rather than a popup window, so
        // ShadowAlertDialog supplies the button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { backend.savedCards[userId]!!.isEmpty() }
    }

    @Test
    fun unlockedStoreIsListedAndRemoved() {
        // store-5 is seeded as unlocked. ivDelete only becomes visible after ibAction is tapped,
        // and deleting it must empty the backend set.
        backend.unlockedStores[userId] = mutableSetOf("store-5")
        val stores = open(HiddenStoresActivity::class.java)
        val list = stores.findViewById<RecyclerView>(R.id.itemList)
        idleUntil { list.childCount == 1 }
        click(stores, R.id.ibAction)
        idleUntil { list.getChildAt(0)?.findViewById<View>(R.id.ivDelete)?.visibility == View.VISIBLE }
        list.getChildAt(0).findViewById<View>(R.id.ivDelete).performClick()
        popup(R.id.btnPositive)
        idleUntil { backend.unlockedStores[userId].isNullOrEmpty() }
    }

    @Test
    fun chosenFoodPreferenceIsSaved() {
        val preferences = open(RecommendationActivity::class.java)
        // The first category is chosen through the view binding, so exactly one category must be
        // saved for the user.
        preferences.binding.categoryContainer.getChildAt(0).performClick()
        click(preferences, R.id.btnPositive)
        idleUntil { preferences.isFinishing }
        assertEquals(1, backend.itemPreferences[userId]!!.itemCategories!!.size)
    }

    @Test
    fun versionLabelSwitchesToAListedServer() {
        // Tapping the version label opens a server picker that must list exactly one entry.
        // Choosing it, confirming and accepting the following popup must store a currentServer
        // value that contains the backend url.
        click(open(ProfileActivity::class.java), R.id.tvVersion)
        val picker = shadowOf(app).latestPopupWindow.contentView
        val servers = picker.findViewById<ViewGroup>(R.id.serverRadioGroup)
        idleUntil { servers.childCount == 1 }
        assertEquals("Stand-in", (servers.getChildAt(0) as TextView).text)
        servers.getChildAt(0).performClick()
        picker.findViewById<View>(R.id.btnConfirm).performClick()
        popup(R.id.btnPositive)
        assertTrue(AppSettings2.appsettings.getString("currentServer", "")!!.contains(backend.url))
    }
}
