/*
 * Drives the phone prompt. start fills in the country prefix from the stored user, and confirm
 * checks the number and saves it in the given scope. A successful save and dismiss both open the
 * same destination list. The view passed in has to be a PhonePromptView, because confirm casts it
 * to reach the error text.
 */
package com.app.tgtg.activities.postpurchase.phone

import android.view.View
import app.data.local.UserDataManager
import app.drarefen.DrareFenCallbacks
import app.drarefen.DrareFenMvpView
import app.drarefen.DrareFenRepositoryHolder
import app.drarefen.UpdatePhoneCoroutine
import app.navigation.ActivityInfo
import app.navigation.Navigator
import com.app.tgtg.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Saves the entered phone number on the user and goes on to the next destination; skipping goes
 * on without saving.
 */
class PhonePromptPresenter(
    val view: DrareFenMvpView,
    val model: DrareFenRepositoryHolder,
    val activityInfo: ActivityInfo,
    val destinations: ArrayList<String>,
    val scope: CoroutineScope,
) : DrareFenCallbacks {

    override fun start() {
        // A user without a country code gets an empty prefix.
        view.setPhonePrefixCountry(UserDataManager.user.phoneCountryCode ?: "")
    }

    override fun confirm() {
        val promptView = view as PhonePromptView
        if (view.phoneNumber.isEmpty()) {
            promptView.tvError.visibility = View.VISIBLE
            return
        }
        scope.launch {
            if (UpdatePhoneCoroutine(view.phonePrefix, view.phoneNumber, model)()) {
                // A fresh copy is passed each time, so whatever the navigator does with the list
                // leaves destinations as it was.
                Navigator.openDestinations(activityInfo.activity, activityInfo.info, ArrayList(destinations))
            } else {
                promptView.tvError.visibility = View.VISIBLE
            }
        }
    }

    override fun dismiss() {
        Navigator.openDestinations(activityInfo.activity, activityInfo.info, ArrayList(destinations))
    }
}
