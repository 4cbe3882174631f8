/*
 * Shows a bottom sheet of selectable distance rows, one DistanceItemView per option, picking the
 * list by whether DistanceFormatter reports a US locale. The row whose value equals
 * selectedDistance starts checked. A click keeps exactly one row checked and then posts a
 * DeferredTask to run after 250 ms.
 */
package app.rating

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import app.callbacks.DeferredTask
import app.locationpicker.RadiusListener
import app.util.DistanceFormatter
import app.util.setOnClick
import com.app.tgtg.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class DistanceBottomSheet(context: Context,
                          private val selectedDistance: Double,
                          val onDistanceSelected: RadiusListener) :
    BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme) {
    val distanceOptions: ArrayList<Double> by lazy { arrayListOf(3.218, 4.827, 8.045, 16.09, 32.18) }

    init {
        val root = View.inflate(context, R.layout.overlay_distance_bottomsheet, null)

        val distances = arrayListOf(3.0, 5.0, 10.0, 15.0, 30.0)
        // Content must be set before populateDistances, which looks up distanceList on the dialog
        // and throws through !! if it is absent.
        setContentView(root)

        if (DistanceFormatter.isUsLocale)
            populateDistances(distanceOptions)
        else
            populateDistances(distances)
    }

    private fun populateDistances(distances: ArrayList<Double>) {
        val items = arrayListOf<DistanceItemView>()
        distances.forEach {
            DistanceItemView(context, it).apply {
                this@DistanceBottomSheet.findViewById<LinearLayout>(R.id.distanceList)!!.addView(this)

                items += this

                // Exact Double comparison: a selectedDistance of 5.0 checks the 5.0 row, but
                // 5.0001 checks none.
                if (it == selectedDistance) {
                    setChecked(true)
                }

                setOnClick {
                    // By the time any click happens the loop has finished, so items holds every
                    // row.
                    items.forEach { it.setChecked(false) }
                    setChecked(true)

                    Handler().postDelayed(DeferredTask(this@DistanceBottomSheet, this, 4), 250)
                }
            }

        }
    }

}
