/*
 * Turns contact-form navigation requests into activity launches. For attachments it opens a
 * chooser that combines camera apps and image-picker apps. It also opens the auto-refund and
 * email-editing screens. Each screen is started for a result, which the hosting activity receives
 * under its own request code. The file a camera app writes to is prepared beforehand and its URI
 * is stored in captureUri, while captureCounter gives each prepared file a new name.
 */
package app.contactus

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.core.content.FileProvider
import app.ui.BaseActivity
import app.util.DimensionUtils
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import java.io.File

class ContactUsNavigator(@JvmField val activity: BaseActivity) : ContactUsNavigation {
    /**
     * Shared by every navigator in the process and never reset here, so each prepared file gets a
     * new name: capturedImage_0, then capturedImage_1. It starts again at 0 in a new process, so a
     * later run can reuse an earlier file name.
     */
    companion object {
        @JvmField
        var captureCounter = 0
    }

    /**
     * URI of the file prepared for the latest camera capture. It is null before the first picker
     * opens and when the external files directory is unavailable, and it is left untouched when
     * permissions are being requested.
     */
    @JvmField
    var captureUri: Uri? = null

    override fun openAttachmentPicker() {
        var chooserIntent: Intent? = null

        // A check result of -1 means denied. If either permission is missing, both are requested
        // and the method returns without opening anything, so it has to be called again once they
        // are granted.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == -1 ||
            androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == -1
        ) {
            androidx.core.app.ActivityCompat.requestPermissions(
                activity,
                arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"),
                12345,
            )
            return
        }

        // Cleared first so that a missing directory leaves null rather than the previous capture's
        // URI.
        captureUri = null
        // getExternalFilesDir returns null when shared storage is unavailable. Then no file is
        // prepared, the counter stays the same, and camera intents go out with no output location.
        val directory = activity.getExternalFilesDir("")
        val outputUri = directory?.let {
            // The authority is the package name, so a FileProvider with that authority must be
            // declared; otherwise getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(
                activity,
                activity.applicationContext.packageName,
                File(it.path, "capturedImage_$captureCounter"),
            )
            captureCounter += 1
            uri
        }
        captureUri = outputUri

        val allIntents = ArrayList<Intent>()
        val packageManager = activity.packageManager
        val captureIntent = Intent("android.media.action.IMAGE_CAPTURE")
        captureIntent.action = "android.media.action.IMAGE_CAPTURE"

        // Camera apps write the photo straight to the prepared file
        val captureActivities = packageManager.queryIntentActivities(captureIntent, 0)
        for (captureActivity in captureActivities) {
            // One explicit copy is made per camera app, so each app shows as its own chooser
            // entry. "output" is the MediaStore.EXTRA_OUTPUT key.
            val intent = Intent(captureIntent)
            intent.component = ComponentName(
                captureActivity.activityInfo.packageName,
                captureActivity.activityInfo.name,
            )
            intent.setPackage(captureActivity.activityInfo.packageName)
            if (outputUri != null) {
                intent.putExtra("output", outputUri)
            }
            allIntents.add(intent)
        }

        // Image-picker apps return the chosen image's URI in the result data, so these copies
        // carry no output extra.
        val galleryIntent = Intent("android.intent.action.GET_CONTENT").apply {
            type = "image/*"
        }
        val galleryActivities = packageManager.queryIntentActivities(galleryIntent, 0)
        for (galleryActivity in galleryActivities) {
            val intent = Intent(galleryIntent)
            intent.component = ComponentName(
                galleryActivity.activityInfo.packageName,
                galleryActivity.activityInfo.name,
            )
            intent.setPackage(galleryActivity.activityInfo.packageName)
            allIntents.add(intent)
        }

        if (allIntents.isNotEmpty()) {
            // The system document picker, if present, becomes the chooser's main entry
            var baseIntent = allIntents[allIntents.size - 1]
            for (intent in allIntents) {
                val component = intent.component ?: continue
                if (component.className == "com.android.documentsui.DocumentsActivity") {
                    baseIntent = intent
                    break
                }
            }
            // Removed so that the base intent is not listed twice in the chooser.
            allIntents.remove(baseIntent)

            chooserIntent = Intent.createChooser(
                baseIntent,
                activity.getString(R.string.contact_us_browse_files_dialog_title),
            )
            chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", allIntents.toTypedArray<Parcelable>())
        }

        // With no camera or picker app installed, nothing starts, although captureUri and the
        // counter have already changed.
        if (chooserIntent != null) {
            // The chosen app's result returns to the activity's onActivityResult under request
            // code 148.
            activity.startActivityForResult(chooserIntent, 148)
        }
    }

    override fun openAutoRefund(response: ConsumerSupportResponse) {
        val intent = Intent(activity, AutoRefundActivity::class.java).apply {
            putExtra("supportTicketResponse", response)
        }
        activity.startActivityForResult(intent, 1000)
        activity.overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
    }

    override fun finishWithResult() {
        // Set before the back press, so the code 1001 is already recorded if that press finishes
        // the activity.
        activity.setResult(1001)
        DimensionUtils.hideKeyboard(activity)
        activity.onBackPressed()
    }

    override fun openEditEmail() {
        // Passes "DATA" = "EMAIL" as the only extra; the edit screen's result returns under
        // request code 1003.
        val intent = Intent(activity, EditDataActivity::class.java).apply {
            putExtra("DATA", "EMAIL")
        }
        activity.startActivityForResult(intent, 1003)
        activity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left,
        )
    }
}
