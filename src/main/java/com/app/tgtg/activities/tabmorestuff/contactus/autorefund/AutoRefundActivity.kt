/*
 * Hosts the auto-refund screen. onCreate reads a ConsumerSupportResponse extra, creates the view,
 * local database holder and navigator, and hands them with the response to an AutoRefundPresenter
 * before setting the view as content. Back presses are passed entirely to the navigator.
 */
package com.app.tgtg.activities.tabmorestuff.contactus.autorefund

import android.os.Bundle
import android.view.Window
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import navigation.AutoRefundNavigator
import app.refund.AutoRefundPresenter
import app.refund.AutoRefundView
import app.refund.LocalDatabaseHolder
import app.ui.BaseActivity

class AutoRefundActivity : BaseActivity() {

    private lateinit var view: AutoRefundView
    private lateinit var model: LocalDatabaseHolder
    private lateinit var navigator: AutoRefundNavigator

    override
    fun onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen depends on what
        // navigator.onBack does.
        navigator.onBack()
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This extra must be present, since the !! in the presenter call throws if
        // "supportTicketResponse" is missing.
        val responseData : ConsumerSupportResponse? = intent.getParcelableExtra("supportTicketResponse")

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        view = AutoRefundView(this)
        model = LocalDatabaseHolder(this)
        navigator = AutoRefundNavigator(this)
        // no reference to the presenter is kept here
        AutoRefundPresenter(this, view, model, navigator, responseData!!)

        setContentView(view)
        onViewsCreated()
    }
}
