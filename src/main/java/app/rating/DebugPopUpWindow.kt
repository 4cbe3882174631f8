/*
 * Hooks a trigger view to open a server-picker popup. show() inflates the dialog, attaches the
 * cancel and confirm handlers, and centers it on the trigger's root view. It then loads the server
 * list in the activity's lifecycle scope, so the radio group fills only after the popup is already
 * visible.
 */
package app.rating

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.landing.NextClickListener
import app.locationpicker.EmailPromptTextChangedHandler
import app.ui.ViewClickWrapper
import app.ui.actions.ActionConsumer
import com.app.tgtg.R
import com.app.tgtg.model.remote.Server
import kotlinx.coroutines.launch

class DebugPopUpWindow(val activity: Activity, val triggerView:View) {

    var servers: List<Server>? = null
    var serverRadioGroup: RadioGroup? = null
    var cancelButton: Button? = null
    var confirmButton: Button? = null
    var anchorView: View? = null
    var selectedIndex: Int = 0
    var timestamp = 0L

    /**
     * Uses the checked radio id as a list index. This works because loadServerList gives each
     * button its index as its id.
     */
    val selectedServer: Server?
        get() = servers?.get(serverRadioGroup!!.checkedRadioButtonId)
    /**
     * Stays null until show() runs. The dismiss and select actions dereference it with !!.
     */
    var popupWindow: PopupWindow? = null

    init {
        triggerView.setOnClickListener(NextClickListener(this))
    }

    /** Shows the server picker over [anchorView] and fills it from the environment list. */
    fun show() {
        val view = View.inflate(activity, R.layout.debug_popup, null)
        serverRadioGroup = view.findViewById(R.id.serverRadioGroup)
        cancelButton = view.findViewById<Button>(R.id.btnCancel).apply { setOnClickListener(ViewClickWrapper(EmailPromptTextChangedHandler(this@DebugPopUpWindow, 15))) }
        confirmButton = view.findViewById<Button>(R.id.btnConfirm).apply { setOnClickListener(ViewClickWrapper(ActionConsumer(this@DebugPopUpWindow, 9))) }
        anchorView = triggerView.rootView
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.showAtLocation(anchorView, Gravity.CENTER, 0, 0)
        (activity as ComponentActivity).lifecycleScope.launch {
            // lifecycleScope needs a ComponentActivity, so the cast throws for any other activity.
            // Loading is cancelled when that activity is destroyed.
            try { loadServerList() } catch (e: Exception) { }
        }
    }
}
