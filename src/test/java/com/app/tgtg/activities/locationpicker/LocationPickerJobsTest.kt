/*
 * Runs the location picker under Robolectric with a logged-in session and drives it the way a user
 * would. The first test searches for a place, picks a distance from the bottom sheet and confirms,
 * then reads back what AppSettings2 saved. The second test takes the device-location path, where a
 * permission request must come before the screen can finish. Each test builds its own activity,
 * and the session is stopped after every test.
 */
package com.app.tgtg.activities.locationpicker

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.data.local.AppSettings2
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
class LocationPickerJobsTest {
    private val session = LoggedIn()

    @After
    fun stop() = session.stop()

    @Test
    fun searchedPlaceIsSavedWithTheChosenDistance() {
        val activity = Robolectric.buildActivity(LocationPickerActivity::class.java).setup().get()
        val field = activity.findViewById<EditText>(R.id.searchField)
        field.setText("Atlantis")
        val error = activity.findViewById<TextView>(R.id.searchFieldError)
        // The first search text is expected to leave the list empty and show the error view; the
        // test waits for that before typing a real place.
        idleUntil { error.visibility == View.VISIBLE }

        field.setText("Aarhus")
        val list = activity.findViewById<ListView>(R.id.locationList)
        // Results load asynchronously, so the click waits for the adapter to hold at least one
        // row; it then selects row 0.
        idleUntil { (list.adapter?.count ?: 0) > 0 }
        list.performItemClick(list, 0, 0)

        activity.findViewById<View>(R.id.btnDistanceSelector).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // The second child of the sheet's distance list is tapped, and the label must then start
        // with "5", which matches the saved radius of 5.0 below.
        sheet.findViewById<LinearLayout>(R.id.distanceList)!!.getChildAt(1).performClick()
        idleUntil { !sheet.isShowing }
        assertTrue(activity.findViewById<TextView>(R.id.tvDistance).text.startsWith("5"))

        activity.findViewById<Button>(R.id.btnUseMarkedLocation).performClick()
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("refresh", false))
        // The saved latitude is compared with a tolerance of 1e-4 rather than exactly.
        assertEquals(56.1629, AppSettings2.getSavedLatitude(), 1e-4)
        assertEquals(5.0, AppSettings2.getSavedRadius(), 0.0)
        assertEquals("Selected location", AppSettings2.getLocationName())
    }

    @Test
    fun deviceLocationAsksForPermissionFirstOnTheGoogleView() {
        // This flag is written before the activity is built so that the screen sees it at setup.
        AppSettings2.appsettings.edit().putBoolean("_googlePlayAvailable", true).commit()
        val activity = Robolectric.buildActivity(LocationPickerActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.tvUseCurrentLocationBtn).performClick()
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        assertTrue(!activity.isFinishing)

        // The permission is granted before the callback runs, so that any permission check made
        // inside the callback already sees it granted.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The result callback is invoked directly with request code 1, since the test delivers the
        // permission result itself.
        activity.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        idleUntil { activity.isFinishing }
        assertEquals("Your location", AppSettings2.getLocationName())
    }
}
