/*
 * Fills the debug popup's radio group with one button per server from the environment list, then
 * checks the button whose server matches the current server's domain.
 */
package app.rating

import android.util.TypedValue
import android.widget.RadioButton
import api.ApiClient
import androidx.core.content.res.ResourcesCompat
import app.util.DimensionUtils
import com.app.tgtg.R
import com.app.tgtg.model.remote.Server

suspend fun DebugPopUpWindow.loadServerList() {
    // Creates the shared client if none exists yet.
    if (ApiClient.instance == null) {
        ApiClient.instance = ApiClient(true, true)
    }
    servers = ApiClient.instance!!.service.getEnvironmentList()?.entries
    servers?.forEachIndexed { index, server ->
        serverRadioGroup?.apply {

            val radioButton = RadioButton(activity)
            radioButton.text = server.name
            // Setting the id to the list index is what lets selectedServer map the checked button
            // back to its Server.
            radioButton.id = index
            radioButton.setButtonDrawable(R.drawable.radio_button_background)
            val padding = DimensionUtils.dp(8)
            radioButton.setPadding(padding, padding, padding, padding)
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            radioButton.typeface = ResourcesCompat.getFont(radioButton.context, R.font.open_sans)
            addView(radioButton)
        }
    }
    // A default Server is stored when none is set, so the comparison below always has a Server to
    // read.
    if (ApiClient.currentServer == null) {
        ApiClient.currentServer = Server()
    }
    val currentServer = ApiClient.currentServer!!
    // Domains match ignoring case. If several match, the last one checked stays selected.
    servers?.forEachIndexed { index, server ->
        if (server.domain.equals(currentServer.domain, ignoreCase = true)) serverRadioGroup?.check(index)
    }
}
