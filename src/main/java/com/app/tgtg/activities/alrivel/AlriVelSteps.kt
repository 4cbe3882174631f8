/*
 * Helpers for the AlriVel step fragments: the activity-scoped view model, the host's toolbar and a
 * keyboard hide.
 */
package com.app.tgtg.activities.alrivel

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.alrivel.AlriVelViewModel
import app.signup.BaseFragment
import app.util.DimensionUtils
import com.app.tgtg.R

/** The sign-up state, one for the whole AlriVelActivity. */
val BaseFragment.viewModel: AlriVelViewModel
    get() = ViewModelProvider(requireActivity())[AlriVelViewModel::class.java]

/**
 * Looked up on every access, and it throws if the fragment is not attached.
 */
val BaseFragment.toolBar: View
    get() = requireActivity().findViewById(R.id.toolbar)

/**
 * Does nothing when activity is null.
 */
fun BaseFragment.hideKeyboard(activity: Activity?) {
    activity?.let { DimensionUtils.hideKeyboard(it) }
}
