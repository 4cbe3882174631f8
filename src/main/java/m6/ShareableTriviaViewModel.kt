/*
 * Turns the current trivia into a shareable JPEG and exposes share state through LiveData.
 * prepareShareImage draws the trivia's title and description in white over its image, writes the
 * result under the app's files directory and keeps a FileProvider URI in shareUri. The share
 * extension functions then read shareHelper and shareUri to build a platform intent and post it to
 * shareIntentLiveData. So triviaLiveData and shareHelper must be set before preparing, and
 * preparing must come before sharing.
 */
package m6

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.events.LiveEvent
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import com.app.tgtg.R
import com.app.tgtg.model.remote.trivia.Trivia
import app.share.ShareHelper
import app.util.DimensionUtils
import app.event.Event
import com.facebook.CallbackManager
import java.io.File
import java.io.FileOutputStream

class ShareableTriviaViewModel : ViewModel() {
    val triviaLiveData: MutableLiveData<Event<Trivia>> by lazy { MutableLiveData<Event<Trivia>>() }
    val enabledLiveData = LiveEvent<Boolean>()
    val shareIntentLiveData = LiveEvent<Intent>()
    val loadingLiveData = LiveEvent<Boolean>()

    /**
     * Must be set before prepareShareImage; supplies the context and the running file counter.
     */
    var shareHelper: ShareHelper? = null
    /**
     * Null until the first prepareShareImage; once set, later calls reuse it instead of drawing
     * again.
     */
    var shareUri: Uri? = null
    var tracker: CallbackManager? = null


    /**
     * Always returns true; a failed write is only printed, and the URI is still built for the
     * file.
     */
    fun prepareShareImage(): Boolean {
        if (shareUri == null) {
            // Create the image with the text on top of it
            val helper = shareHelper!!
            val image = triviaLiveData.value!!.content.image!!
            val title = triviaLiveData.value!!.content.shareableTitle
            val description = triviaLiveData.value!!.content.description
            val context = helper.context

            val bitmap = BitmapFactory.decodeResource(context.resources, image)
            val titleText = context.getString(title)
            val descriptionText = context.getString(description)
            // Decoded resources are immutable and Canvas needs a mutable bitmap, so drawing
            // happens on a copy; ARGB_8888 is used when the config is null.
            val workingBitmap = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(workingBitmap)
            // Leaves 40dp on each side, since titleX and descriptionX centre the text block on the
            // bitmap.
            val textWidth = canvas.width - DimensionUtils.dpToPx(80)

            val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            titlePaint.color = ContextCompat.getColor(context, android.R.color.white)
            titlePaint.textSize = DimensionUtils.dpToPx(38).toFloat()
            titlePaint.typeface = ResourcesCompat.getFont(context, R.font.gilroy_black)
            val titleLayout = StaticLayout(titleText, titlePaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)
            val titleHeight = titleLayout.height
            val titleX = (workingBitmap.width - textWidth) / 2.0f
            val titleY = DimensionUtils.dpToPx(140).toFloat()
            // Each block is drawn at the origin of a translated canvas; restore undoes the shift
            // so the description's translation is not added to the title's.
            canvas.save()
            canvas.translate(titleX, titleY)
            titleLayout.draw(canvas)
            canvas.restore()

            val descriptionPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            descriptionPaint.color = ContextCompat.getColor(context, android.R.color.white)
            descriptionPaint.textSize = DimensionUtils.dpToPx(26).toFloat()
            descriptionPaint.typeface = ResourcesCompat.getFont(context, R.font.gilroy_bold)
            val descriptionLayout = StaticLayout(descriptionText, descriptionPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)
            val descriptionX = (workingBitmap.width - textWidth) / 2.0f
            // The description starts 24dp below the title's measured bottom, so a title that wraps
            // to more lines pushes it down.
            val descriptionY = titleY + titleHeight + DimensionUtils.dpToPx(24)
            canvas.save()
            canvas.translate(descriptionX, descriptionY)
            descriptionLayout.draw(canvas)
            canvas.restore()

            // Save the image into the shared files folder
            val directory = File(context.filesDir.toString() + "/tgtg_share")
            if (!directory.exists()) {
                directory.mkdir()
            }
            // The counter in the name gives each prepared image its own file rather than
            // overwriting one.
            val file = File("${context.filesDir}/tgtg_share/${helper.fileCounter}_triviaShare.jpg")
            helper.fileCounter++
            try {
                FileOutputStream(file).use { stream ->
                    workingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    stream.flush()
                    stream.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // getUriForFile throws if this authority or the tgtg_share path is not configured for
            // FileProvider.
            shareUri = FileProvider.getUriForFile(context, "com.app.tgtg", file)
        }
        return true
    }

    /**
     * Logs a sharing-initiated event tagged as Trivia with the given media type.
     */
    fun trackShare(type: String) {
        val detail: HashMap<String, String> = HashMap()
        detail["Type"] = "Trivia"
        detail["Media"] = type
        AnalyticsTracker.trackEvent(AnalyticsEvent.CORE_SHARING_INITIATED, detail)
    }
}
