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
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
