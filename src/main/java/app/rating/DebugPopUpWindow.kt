package app.rating

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RadioGroup
import app.landing.NextClickListener
import com.app.tgtg.model.remote.Server

class DebugPopUpWindow(val activity: Activity, val triggerView:View) {

    var servers: List<Server>? = null
    var serverRadioGroup: RadioGroup? = null
    var cancelButton: Button? = null
    var confirmButton: Button? = null
    var anchorView: View? = null
    var selectedIndex: Int = 0
    var timestamp = 0L

    /**
     * Treats the checked radio button id as an index, which matches how loadServerList assigns
     * ids; it throws if serverRadioGroup is null.
     */
    val selectedServer: Server?
        get() = servers?.get(serverRadioGroup!!.checkedRadioButtonId)
    var popupWindow: PopupWindow? = null

    init {
        // Tapping the trigger view is handled by NextClickListener with this window.
        triggerView.setOnClickListener(NextClickListener(this))
    }
}
