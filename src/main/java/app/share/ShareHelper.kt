package app.share

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import app.util.DimensionUtils
import com.app.tgtg.R
import com.facebook.CallbackManager
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

class ShareHelper(val context: Context) {
    /**
     * Converted from dp once when the helper is built.
     */
    val buttonSize = DimensionUtils.dpToPx(48)
    val buttonMargin = DimensionUtils.dpToPx(10)
    val buttonElevation = 10
    var fileCounter = 0

    /**
     * Lists the Instagram activities that accept an image; an empty list means Instagram is not
     * installed.
     */
    fun queryInstagramTargets(): List<InstagramButtonInfo> {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .setPackage("com.instagram.android")

        val flags = 0

        val pm = context.packageManager
        return context.packageManager.queryIntentActivities(intent, flags)
            .map {
                InstagramButtonInfo(it.loadIcon(pm), it.loadLabel(pm).toString(), it.activityInfo.name)
            }
    }

    fun createShareButton(target: ShareTarget, @DrawableRes drawable: Int): Button {
        val button = Button(context)
        button.width = buttonSize
        button.height = buttonSize
        button.elevation = buttonElevation.toFloat()

        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The bottom margin is twice the others.
        params.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin * 2)
        params.width = buttonSize
        params.height = buttonSize
        button.layoutParams = params
        button.tag = target
        button.background = context.getDrawable(drawable)

        if (DimensionUtils.isAccessibilityEnabled(context)) {
            // The tag is a ShareTarget, so the description is the enum name, for example
            // "FACEBOOK".
            button.contentDescription = button.tag.toString()
        }

        return button
    }

    fun createInstagramShareIntent(imageUri: Uri): Intent {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, imageUri)
            setPackage("com.instagram.android")

            val className = "com.instagram.share.handleractivity.ShareHandlerActivity"
            component = ComponentName("com.instagram.android", className)
        }
        return intent
    }

    /**
     * Creates a text share intent.
     */
    fun createTextIntent(text: String): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        return shareIntent
    }

    fun createInstagramStoryIntent(imageUri: Uri): Intent {
        val intent = Intent("com.instagram.share.ADD_TO_STORY").apply {
            setDataAndType(imageUri, "image/*")
            // The receiving app gets read access to the image through this permission grant.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            setPackage("com.instagram.android")
        }
        return intent
    }

    fun createSnapchatIntent(imageUri: Uri): Intent {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, imageUri)
            setClassName("com.snapchat.android", "com.snapchat.android.LandingPageActivity")
        }
        return intent
    }

    fun createTwitterIntent(twitterUrl: String): Intent {
        // The hashtag is encoded before being placed into the query string; the share URL is
        // inserted unencoded.
        val escapedHashtag = Uri.encode("#FoodSaver")
        val twitterIntentUrl = String.format(
            "https://twitter.com/intent/tweet?text=%s&url=%s",
            escapedHashtag,
            twitterUrl
        )

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(twitterIntentUrl)).apply {
            setPackage("com.twitter.android")
        }
        return intent
    }

    /**
     * Builds the buttons in a fixed order. The generic button is always last, so the list is never
     * empty.
     */
    fun buildShareButtons(): List<Button> {
        val targets = mutableListOf<Button>()

        if (isPackageInstalled("com.facebook.katana")) {
            targets += createShareButton(ShareTarget.FACEBOOK,
                R.drawable.share_button_facebook_purchase)
        }

        if (isPackageInstalled("com.instagram.android")) {
            targets += createShareButton(ShareTarget.INSTAGRAM,
                R.drawable.share_button_instagram_purchase)
        }

        if (isPackageInstalled("com.snapchat.android")) {
            targets += createShareButton(ShareTarget.SNAPCHAT,
                R.drawable.share_button_snapchat_purchase)
        }

        // Twitter is only added when at most two targets are already in the list, which caps the
        // buttons before the generic one at three.
        if (isPackageInstalled("com.twitter.android") && targets.size <= 2) {
            targets += createShareButton(ShareTarget.TWITTER,
                R.drawable.share_button_twitter_purchase)
        }

        targets += createShareButton(ShareTarget.GENERIC, R.drawable.share_button_generic_purchase)

        return targets
    }

    fun isPackageInstalled(packageName: String): Boolean {
        return try {
            context.packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun saveShareImage(@DrawableRes sourceImageId: Int): Uri {
        // add text to image
        val sharableImage = BitmapFactory.decodeResource(context.resources, sourceImageId)
        val shareText = context.getString(R.string.purchase_success_shareable_image_title)
            .toUpperCase(Locale.getDefault())

        // Decoded resources are immutable, so a mutable copy is drawn on; a null config falls back
        // to ARGB_8888.
        val bitmap: Bitmap = sharableImage.copy(sharableImage.config ?: Bitmap.Config.ARGB_8888, true)
        val jbCanvas = Canvas(bitmap)
        val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, android.R.color.white)
            textSize = DimensionUtils.dpToPx(70).toFloat()
            typeface = ResourcesCompat.getFont(context, R.font.gilroy_black)
        }

        // 100dp margin on each side
        val containerWidth = jbCanvas.width - DimensionUtils.dpToPx(200)
        val staticLayout2 = StaticLayout(
            shareText,
            textPaint,
            containerWidth,
            Layout.Alignment.ALIGN_CENTER,
            1.0f,
            0.0f,
            false
        )
        val textHeight = staticLayout2.height
        // Centres the text block: for a 1000px-wide bitmap with an 800px container, it shifts
        // right by 100px.
        val adjustX = (bitmap.width - containerWidth) / 2f
        val adjustY = (bitmap.height - textHeight) / 2f
        jbCanvas.save()
        jbCanvas.translate(adjustX, adjustY)
        staticLayout2.draw(jbCanvas)
        jbCanvas.restore()

        // save to file so it can be shared
        val imagesFolder = File(context.filesDir.toString() + "/tgtg_share")
        if (!imagesFolder.exists()) {
            imagesFolder.mkdir()
        }

        // The counter gives each share in this helper's lifetime its own file name starting from
        // 0. It resets with a new instance, so earlier files get overwritten.
        val imageFile = File(
            context.filesDir.toString() + "/tgtg_share/" + "${fileCounter}_latestShare.jpg"
        )
        fileCounter++

        try {
            FileOutputStream(imageFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
                out.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The authority must match the FileProvider declared for this app, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(context, "com.app.tgtg", imageFile)
    }

    fun shareLink(
        shareUrl: String,
        callbackManager: CallbackManager, onComplete: Runnable
    ) {
        val content =
            ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUrl))
                .setShareHashtag(ShareHashtag.Builder().setHashtag("#FoodSaver").build())
                .build()

        // The context must be an Activity for the share dialog.
        val facebookShareDialog = com.facebook.share.widget.ShareDialog(context as Activity)
        facebookShareDialog.show(content)
        facebookShareDialog.registerCallback(
            callbackManager,
            ShareLinkCallback(onComplete)
        )
    }
}
