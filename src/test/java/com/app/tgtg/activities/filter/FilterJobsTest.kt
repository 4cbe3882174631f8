/*
 * Selects meals, vegetarian, hide sold out and a collection time window in FilterActivity, then
 * confirms. It checks that the activity returned RESULT_OK and that FilterRepository.storeFilter
 * holds exactly those choices. The time window is saved from a bottom sheet dialog. The test waits
 * for the clear-time control to appear before confirming, so the time is in place when the filter
 * is saved.
 */
package com.app.tgtg.activities.filter

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import app.data.local.FilterRepository
import appdata.Category
import appdata.DietaryPreference
import com.app.tgtg.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.LoggedIn
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class FilterJobsTest {
    private val session = LoggedIn()

    @After
    fun stop() = session.stop()

    @Test
    fun chosenFilterIsSavedForTheLists() {
        val activity = Robolectric.buildActivity(FilterActivity::class.java).setup().get()
        activity.meals.performClick()
        activity.vegetarian.performClick()
        activity.findViewById<CheckBox>(R.id.cbHideSoldOut).performClick()
        activity.findViewById<View>(R.id.collectionTimeFrame).performClick()
        // The time frame click opens a bottom sheet, taken as the latest dialog shown.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<View>(R.id.saveButton)!!.performClick()
        val clearTime = activity.findViewById<View>(R.id.clearCollectionTime)
        // The clear control turns visible once a time is saved, which marks the filter as holding
        // a time.
        idleUntil { clearTime.visibility == View.VISIBLE }

        activity.findViewById<View>(R.id.btnPositive).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = FilterRepository.storeFilter
        // Comparing as sets ignores the order of the saved lists, and requires meals to be the
        // only category.
        assertEquals(setOf(Category.MEAL), saved.categories.toSet())
        assertEquals(setOf(DietaryPreference.VEGETARIAN), saved.dietaryPreferences.toSet())
        assertTrue(saved.hideSoldOut && saved.hasTimeFilter())
    }
}
