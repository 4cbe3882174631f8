/*
 * Supplies the presenter's platform needs from an activity and a ShareHelper. loadShareableImage
 * downloads a bitmap with Glide, writes it as a JPEG in a folder under the app's files directory,
 * and passes a FileProvider content Uri to the consumer. markAsShown and saveMonth write values
 * into shared preferences under keys that start with the current user's id. screenHeight reads the
 * display height again on each access.
 */
package app.welrovik

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.DisplayMetrics
import androidx.core.content.FileProvider
import app.share.ShareHelper
import app.ui.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import java.io.File
import java.io.FileOutputStream

class WelroVikEnvironmentImpl(
    private val activity: BaseActivity,
    override val shareService: ShareHelper
) : WelroVikEnvironment {
    private val preferences: AppSettings2

    init {
        // Preferences come from the AppSettings2 singleton, not from the constructor.
        this.preferences = AppSettings2.instance
    }

    override fun loadShareableImage(url: String, consumer: androidx.core.util.Consumer<Uri>) {
        Glide.with(activity).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(url).into(object :
            CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val bitmap = resource

                val context: Context = shareService.context
                // The share folder is created on first use; mkdir makes only this one level, which
                // is enough because filesDir already exists.
                val folder = File(context.filesDir.toString() + "/tgtg_share")
                if (!folder.exists()) {
                    folder.mkdir()
                }

                // The millisecond prefix gives each share its own file, e.g.
                // <millis>shareable_moment.jpg, so earlier images are not overwritten.
                val timestamp = System.currentTimeMillis()
                val file = File(
                    shareService
                        .context.filesDir
                        .toString() + "/tgtg_share/" + timestamp + "shareable_moment.jpg"
                )
                try {
                    // Quality 100 is the highest JPEG quality, and append=false truncates any file
                    // already at that path.
                    FileOutputStream(file, false).use { fOut ->
                        bitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            100,
                            fOut
                        )
                        fOut.flush()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // getUriForFile throws IllegalArgumentException unless a provider with this
                // authority is configured to cover the share folder.
                val imageUriToShare =
                    FileProvider.getUriForFile(shareService.context, "com.app.tgtg", file)
                // The consumer is called only from here, so it is never called if Glide fails to
                // load the image.
                consumer.accept(imageUriToShare)
            }

            // Nothing needs releasing, because the bitmap is used only inside onResourceReady.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    override fun markAsShown() {
        // Both flags are keyed by user id, e.g. user 42 gets 42_hasBeenShown and
        // 42_welroVikDismissable, and each edit is applied asynchronously.
        preferences.getSharedPreferences().edit()
            .putBoolean(UserDataManager.instance.getUser().userId + "_hasBeenShown", true).apply()
        preferences.getSharedPreferences().edit()
            .putBoolean(UserDataManager.instance.getUser().userId + "_welroVikDismissable", true).apply()
    }

    override fun saveMonth(month: Int) {
        val userId = UserDataManager.instance.getUser().userId
        // The key is <userId>_month, so a later call overwrites the month stored earlier for the
        // same user.
        preferences.getSharedPreferences().edit().putInt(userId + "_month", month).apply()
    }

    override val screenHeight: Float
        get() {
            val displayMetrics = DisplayMetrics()
            // heightPixels is in pixels, not dp.
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val screenHeight = displayMetrics.heightPixels.toFloat()
            return screenHeight
        }
}
