package com.app.tgtg.activities.tabmorestuff.accountdetails

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import api.ApiClient
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import backend.StandInBackend
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.UnlockHiddenStoreActivity
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.user.requests.AuthByRequestPinRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val backend = StandInBackend().start()
    private val email = "ann@example.com"
    private lateinit var userId: String

    @Before
    fun logIn() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        AppSettings2.init(context)
        UserDataManager.context = context
        AppSettings2.appsettings.edit()
            .putString("currentServer", ApiClient.json.encodeToString(Server.serializer(), backend.serverEntry())).commit()
        ApiClient.instance = null
        ApiClient.currentServer = null
        val service = ApiClient.getInstance().service
        service.authByEmail(EmailAuthenticateRequest(email = email))
        val pollingId = service.signUpByEmail(SignUpByEmailRequest(email = email, countryId = "DK")).pollingId!!
        val login = service.authByPin(AuthByRequestPinRequest(email, pollingId, backend.loginMail(email)!!.pin))
        UserDataManager.setUser(login.startupData.user)
        UserDataManager.setTokens(login.accessToken, login.refreshToken, login.accessTokenTtlSeconds)
        userId = login.startupData.user!!.userId!!
    }

    @After
    fun stop() = backend.stop()

    /** Runs the main looper until [done] holds; the requests answer on an I/O thread. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    private fun submit(activity: android.app.Activity, code: String) {
        activity.findViewById<EditText>(R.id.textField).setText(code)
        activity.findViewById<Button>(R.id.btnContinue).performClick()
    }

    @Test
    fun addedVoucherOpensItsDetailsAndRefusedCodeShowsError() {
        val activity = Robolectric.buildActivity(AddVoucherActivity::class.java).setup().get()
        submit(activity, "NOPE")
        val error = activity.findViewById<TextView>(R.id.tvError)
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.voucher_add_error_invalid_voucher), error.text.toString())

        submit(activity, "welcome")
        idleUntil { activity.isFinishing }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VoucherDetailActivity::class.java.name, started.component!!.className)
        assertEquals("Welcome", started.getParcelableExtra<VoucherDetails>("voucher")!!.name)
        assertEquals(listOf("Welcome"), backend.vouchers[userId]!!.map { it.details.name })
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
}
