/*
 * Opens trivia screens with a Trivia parcelable passed as the TRIVIA extra. One case taps the
 * answer button and checks that the hidden description becomes fully opaque with the expected
 * text. The other installs a package under the Snapchat name and builds a shareable trivia. It
 * taps the share button tagged SNAPCHAT, then unwraps the started intent to check the target
 * package and read back the shared image through the content resolver.
 */
package com.app.tgtg.activities.trivia

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.share.ShareTarget
import com.app.tgtg.R
import com.app.tgtg.model.remote.trivia.Trivia
import com.app.tgtg.model.remote.trivia.TriviaCategory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import androidx.core.content.FileProvider
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class TriviaJobsTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun <T : android.app.Activity> open(type: Class<T>, trivia: Trivia) =
        Robolectric.buildActivity(type, Intent(context, type).putExtra("TRIVIA", trivia)).setup().get()

    @Test
    fun answerButtonRevealsTheAnswer() {
        // Trivia.getTrivia(29) supplies the trivia whose description must match
        // trivia_week_29_description once revealed.
        val activity = open(TriviaActivity::class.java, Trivia.getTrivia(29))
        val answer = activity.findViewById<TextView>(R.id.description)
        assertEquals(View.INVISIBLE, answer.visibility)
        activity.findViewById<View>(R.id.answerBtn).performClick()
        // Two seconds of idle main looper let the reveal run to its end, so the alpha reaches 1f.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(1f, answer.alpha)
        assertEquals(activity.getString(R.string.trivia_week_29_description), answer.text.toString())
    }

    @Test
    fun shareableCardGoesToSnapchatAsAnImage() {
        // sCache is cleared so FileProvider rebuilds its path mappings for this test's application
        // before the image is shared.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        // The package is installed so the share code finds that app available on the device.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.snapchat.android" })
        val trivia = Trivia(TriviaCategory.SHAREABLE, R.string.trivia_week_29_title, R.string.trivia_week_29_title,
            R.drawable.w_29_content, R.drawable.w_29_discover, null, R.string.trivia_week_29_description)
        val activity = open(ShareableTriviaActivity::class.java, trivia)
        val buttons = activity.findViewById<LinearLayout>(R.id.shareButtons)
        buttons.findViewWithTag<View>(ShareTarget.SNAPCHAT).performClick()
        // The share work finishes asynchronously, so the wait holds until some activity has been
        // started.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The started intent wraps the real share intent in EXTRA_INTENT, the way a chooser intent
        // does, so the target is read from inside it.
        val snap = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.snapchat.android", snap.component!!.packageName)
        val image = snap.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Reading more than 100 bytes shows the shared Uri resolves to a real image file, not an
        // empty one.
        assertEquals(true, context.contentResolver.openInputStream(image)!!.use { it.readBytes().size > 100 })
    }
}
