package com.app.tgtg.activities.tabmorestuff.accountdetails

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.UnlockHiddenStoreActivity
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import android.content.Intent
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import testing.LoggedIn
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val session = LoggedIn()
    private val backend = session.backend
    private val userId = session.userId

    @After
    fun stop() = session.stop()

    private fun submit(activity: android.app.Activity, code: String) {
        activity.findViewById<EditText>(R.id.textField).setText(code)
        activity.findViewById<Button>(R.id.btnContinue).performClick()
    }

    @Test
    fun addedVoucherShowsItsStoresAndIsListedAndRefusedCodeShowsError() {
        val activity = Robolectric.buildActivity(AddVoucherActivity::class.java).setup().get()
        submit(activity, "NOPE")
        val error = activity.findViewById<TextView>(R.id.tvError)
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.voucher_add_error_invalid_voucher), error.text.toString())

        submit(activity, "bakery3")
        idleUntil { activity.isFinishing }
        assertEquals(listOf("Bakery week"), backend.vouchers[userId]!!.map { it.details.name })
        val details = started(activity) as VoucherDetailActivity
        assertEquals("Bakery week", details.findViewById<TextView>(R.id.tvVoucherTitle).text.toString())
        idleUntil { details.filteredStores != null }
        click(details, R.id.tvViewAdditionalDetails)
        val stores = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<android.view.ViewGroup>(R.id.llStoreList)
        assertEquals("Bakery North", (stores.getChildAt(0) as TextView).text.toString())

        online()
        val payment = open(PaymentDetailActivity::class.java)
        val vouchers = payment.findViewById<RecyclerView>(R.id.rvActiveVouchers)
        idleUntil { vouchers.childCount == 1 }
        vouchers.getChildAt(0).performClick()
        assertEquals(VoucherDetailActivity::class.java.name, shadowOf(payment).nextStartedActivity.component!!.className)
    }

    /** The device has a network with internet, as the payment screen checks before it loads. */
    private fun online() {
        val network = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    @Test
    fun unlockCodeRevealsTheHiddenStore() {
        val activity = Robolectric.buildActivity(UnlockHiddenStoreActivity::class.java).setup().get()
        submit(activity, "canteen42")
        idleUntil { activity.isFinishing }
        assertEquals(setOf("store-5"), backend.unlockedStores[userId])
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HiddenStoresActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("SHOW_UNLOCK_SUCCESS", false))

        val again = Robolectric.buildActivity(UnlockHiddenStoreActivity::class.java).setup().get()
        submit(again, "wrong")
        val error = again.findViewById<TextView>(R.id.tvError)
        idleUntil { error.visibility == View.VISIBLE }
        assertNull(shadowOf(again).nextStartedActivity)
    }

    private fun <T : android.app.Activity> open(type: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get()

    private fun click(activity: android.app.Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** Taps a button of the last popup the app showed. */
    private fun popup(id: Int) = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(id).performClick()

    private fun edit(data: String, text: String) = open(EditDataActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), EditDataActivity::class.java).putExtra("DATA", data)).also {
        it.findViewById<EditText>(R.id.etTextField).setText(text)
        click(it, R.id.ibAction)
    }

    /** Opens the screen [from] started, with the Intent it built. */
    private fun started(from: android.app.Activity): android.app.Activity = shadowOf(from).nextStartedActivity.let {
        @Suppress("UNCHECKED_CAST")
        open(Class.forName(it.component!!.className) as Class<android.app.Activity>, it)
    }

    @Test
    fun accountMenuOpensProfilePaymentAndPreferences() {
        val menu = open(AccountDetailsActivity::class.java)
        mapOf(R.id.miMyProfile to ProfileActivity::class.java, R.id.miPaymentMethods to PaymentDetailActivity::class.java,
            R.id.miRecommendations to RecommendationActivity::class.java).forEach { (row, screen) ->
            click(menu, row)
            assertEquals(screen.name, shadowOf(menu).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun editedNamePhoneAndCountryReachTheServerAndBadEmailShowsError() {
        val name = edit("NAME", "Ann Berg")
        idleUntil { name.isFinishing }
        assertEquals("Ann Berg", backend.users[userId]!!.name)
        val phone = edit("PHONE", "20304050")
        idleUntil { phone.isFinishing }
        assertEquals("20304050", backend.users[userId]!!.phoneNumber)
        val country = open(EditDataActivity::class.java, Intent(RuntimeEnvironment.getApplication(), EditDataActivity::class.java).putExtra("DATA", "COUNTRY"))
        val countries = country.findViewById<android.widget.ListView>(R.id.lvCountrySelector)
        idleUntil { countries.adapter?.count == 2 }
        shadowOf(countries).populateItems()
        countries.getChildAt(1).performClick()
        assertEquals(View.VISIBLE, country.findViewById<View>(R.id.ibAction).visibility)
        click(country, R.id.ibAction)
        idleUntil { backend.users[userId]!!.country == "GB" }
        val email = edit("EMAIL", "not-an-email")
        assertEquals(View.VISIBLE, email.findViewById<View>(R.id.tvError).visibility)
        assertEquals("ann@example.com", backend.users[userId]!!.email)
    }

    @Test
    fun unverifiedUserResendsVerificationEmail() {
        backend.verifiedUsers.remove(userId)
        UserDataManager.getUserSettings().userEmailVerified = false
        val email = open(EditDataActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EditDataActivity::class.java).putExtra("DATA", "EMAIL"))
        click(email, R.id.verifyEmailBtn)
        idleUntil { backend.welcomeMail(userId) != null }
    }

    @Test
    fun logoutEndsTheSessionAndOpensLanding() {
        val profile = open(ProfileActivity::class.java)
        click(profile, R.id.miLogout)
        popup(R.id.btnPositive)
        val landing = shadowOf(profile).nextStartedActivity
        assertEquals(LandingActivity::class.java.name, landing.component!!.className)
        assertTrue(landing.getBooleanExtra("fromLogout", false))
        idleUntil { !UserDataManager.user.isValid() }
    }

    @Test
    fun newsletterSwitchIsSavedOnTheServer() {
        val settings = open(NotificationSettingsActivity::class.java)
        settings.findViewById<Switch>(R.id.newsletterSwitch).performClick()
        idleUntil { backend.users[userId]!!.wantsNewsletter }
    }

    @Test
    fun privacyLinksExportDataAndDeleteAccount() {
        val privacy = open(PrivacyActivity::class.java)
        click(privacy, R.id.miPrivacyLink)
        assertEquals(backend.url + "legal/privacy", shadowOf(privacy).nextStartedActivity.getStringExtra("URL"))
        click(privacy, R.id.miThirdParty)
        assertEquals("file:///android_asset/licenses.html", shadowOf(privacy).nextStartedActivity.getStringExtra("URL"))
        click(privacy, R.id.miExportData)
        val export = started(privacy)
        click(export, R.id.btnOk)
        popup(R.id.btnPositive)
        idleUntil { backend.exportRequests[userId] == "ann@example.com" }
        click(privacy, R.id.miDeleteAccount)
        click(started(privacy), R.id.btnOk)
        popup(R.id.btnPositive)
        idleUntil { !backend.users.containsKey(userId) }
    }

    @Test
    fun savedCardIsListedAndDeleted() {
        backend.savedCards[userId] = mutableListOf(PaymentMethods(PaymentType.CREDITCARD, "ADYEN", cardIdentifier = "card-1", lastFourDigits = "4242"))
        online()
        val payment = open(PaymentDetailActivity::class.java)
        val cards = payment.findViewById<RecyclerView>(R.id.rvPaymentMethods)
        idleUntil { cards.childCount == 1 }
        cards.getChildAt(0).findViewById<View>(R.id.tvDelete).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { backend.savedCards[userId]!!.isEmpty() }
    }

    @Test
    fun unlockedStoreIsListedAndRemoved() {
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
        preferences.binding.categoryContainer.getChildAt(0).performClick()
        click(preferences, R.id.btnPositive)
        idleUntil { preferences.isFinishing }
        assertEquals(1, backend.itemPreferences[userId]!!.itemCategories!!.size)
    }

    @Test
    fun versionLabelSwitchesToAListedServer() {
        val profile = open(ProfileActivity::class.java)
        click(profile, R.id.tvVersion)
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val servers = window.contentView.findViewById<android.widget.RadioGroup>(R.id.serverRadioGroup)
        idleUntil { servers.childCount == 1 }
        assertEquals("Stand-in", (servers.getChildAt(0) as TextView).text)
        servers.getChildAt(0).performClick()
        window.contentView.findViewById<View>(R.id.btnConfirm).performClick()
        popup(R.id.btnPositive)
        assertTrue(AppSettings2.appsettings.getString("currentServer", "")!!.contains(backend.url))
    }
}
