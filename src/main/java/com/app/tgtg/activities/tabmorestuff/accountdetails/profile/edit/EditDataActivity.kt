/*
 * Hosts a single profile-editing screen whose behaviour depends on the "DATA" intent extra. It
 * builds one EditDataView and one EditDataModel, hands both to the presenter that extra selects,
 * sets the view as content and then starts the presenter. Going back hides the keyboard and closes
 * with a left-to-right slide.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit

import android.os.Bundle
import android.view.Window
import app.ui.BaseActivity
import app.profile.country.EditCountryPresenter
import app.profile.country.EditCountryPresenterContract
import app.profile.country.EditDataModel
import app.profile.country.EditDataView
import app.profile.country.EditEmailPresenter
import app.profile.country.EditNamePresenter
import app.profile.country.EditPhonePresenter
import app.util.DimensionUtils
import com.app.tgtg.R

class EditDataActivity : BaseActivity() {

    /**
     * Stays null until onCreate picks an implementation; every presenter shares the same view and
     * model instances.
     */
    private var presenter: EditCountryPresenterContract? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        DimensionUtils.applyWindowColor(window, this, android.R.color.white)
        val view = EditDataView(this)
        val model = EditDataModel(this)
        // Callers must pass one of these four values; any other value, or no extra, leaves
        // presenter null and the start call below throws.
        when (intent.getStringExtra("DATA")) {
            "NAME" -> {
                presenter = EditNamePresenter(view, model, this)
            }
            "EMAIL" -> {
                presenter = EditEmailPresenter(view, model, this)
            }
            "PHONE" -> {
                presenter = EditPhonePresenter(view, model, this)
            }
            "COUNTRY" -> {
                presenter = EditCountryPresenter(view, model, this)
            }
        }
        setContentView(view)
        // Started only after the view is set as content.
        presenter!!.start()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        DimensionUtils.hideKeyboard(this)
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }
}
