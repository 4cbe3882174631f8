/*
 * Answers a web page's file input by starting a chooser. The chooser offers image files from
 * content pickers and, when a capture file can be made, a camera shot into that file. The
 * WebView's callback and the capture path are stored on the activity as filePathCallback and
 * picturePath before the chooser starts with request code 148. If either the camera or the storage
 * permission is denied, the permissions are requested instead and no chooser opens.
 */
package webview

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.app.tgtg.R
import com.app.tgtg.activities.webview.WebViewActivity
import java.io.File
import java.io.IOException

internal class FileChooserClient(val activity: WebViewActivity) : WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // The chooser path runs only when neither permission is denied. Any other state is treated
        // as granted.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_DENIED &&
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_DENIED
        ) {
            // Double check that we don't have any existing callbacks
            if (activity.filePathCallback != null) {
                // A callback left from an earlier request is answered with null, which tells the
                // WebView that request ended with no file. It is then cleared, so only the new
                // callback is kept.
                activity.filePathCallback!!.onReceiveValue(null)
                activity.filePathCallback = null
            }
            activity.filePathCallback = filePathCallback
            var takePictureIntent: Intent? =
                Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Capture-file setup runs only when some app resolves ACTION_IMAGE_CAPTURE.
            if (takePictureIntent!!.resolveActivity(activity.getPackageManager()) != null) {
                // Create the File where the photo should go
                var photoFile: File? = null
                try {
                    // createImageFile may throw IOException. When it does, the exception is
                    // caught, photoFile stays null, and the camera intent is dropped below.
                    photoFile = activity.createImageFile()
                    takePictureIntent.putExtra(
                        "PhotoPath",
                        activity.picturePath
                    )
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    ex.printStackTrace()
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The stored path is the absolute path with a "file:" prefix, so /data/x.jpg
                    // becomes file:/data/x.jpg.
                    activity.picturePath = "file:" + photoFile.absolutePath
                    // The camera app gets a content URI from the app's FileProvider; a file URI
                    // would be refused when the intent leaves the app.
                    takePictureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(activity, "com.app.tgtg", photoFile)
                    )
                } else {
                    // With no file, the camera option is removed and the chooser offers only
                    // content selection.
                    takePictureIntent = null
                }
            }
            // The content picker is limited to openable documents of any image subtype.
            val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
            contentSelectionIntent.type = "image/*"
            // This array is empty when the camera intent was dropped and holds that one intent
            // otherwise. EXTRA_INITIAL_INTENTS lists these options ahead of the pickers found for
            // contentSelectionIntent.
            val intentArray: Array<Intent?> =
                takePictureIntent?.let { arrayOf(it) } ?: arrayOf()
            val chooserIntent =
                Intent(Intent.ACTION_CHOOSER)
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
            chooserIntent.putExtra(
                Intent.EXTRA_TITLE,
                activity.getString(R.string.webview_browse_files_dialog_title)
            )
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
            activity.startActivityForResult(
                chooserIntent,
                148
            )
            // Returning true tells the WebView that this client owns the request and will answer
            // the stored callback.
            return true
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 12345
            )
            // On this path the callback is neither stored nor answered. Returning false reports
            // that this client does not handle the request.
            return false
        }
    }
}
