/*
 * Drives the app as a person would, inside one Robolectric test. It launches the launcher
 * Activity, follows every Activity the app starts, and applies the taps read from the start.taps
 * property. Its own stack of open Activities mirrors the back stack, so when one finishes, its
 * result goes to the one below as the system would send it. Each screen reached is printed with
 * its visible texts and drawn to a numbered PNG, and the screens and last texts are kept for
 * callers to check. The main looper is paused, so idle must follow every action for posted work to
 * run.
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/** Launches the manifest's launcher Activity, follows the app's own routing, prints and saves each screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartRun {

    /**
     * Counts screenshots so each file gets the next number, starting from screen-1.png.
     */
    private var shot = 0
    /** Each screen shown, in order. */
    val screens = ArrayList<String>()
    /** The texts of the last screen shown. */
    var lastTexts = emptyList<String>()
    /** The Activities still open, each with the Intent that started it. */
    private val stack = ArrayList<Pair<Activity, Intent>>()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Prepared first, so the server settings already point at the backend when the first
        // Activity is created.
        val backend = StartSetup.prepare(app)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher Activity in the manifest")
        var activity = follow(launch)
        show(activity)
        // Blank pieces from repeated spaces are dropped. An unset property gives no taps, so only
        // the routed first screens are shown.
        val taps = System.getProperty("start.taps").orEmpty().split(' ').filter { it.isNotBlank() }
        for (step in taps) {
            // The id name is the part before '=' or '#', so etPin={pin} gives etPin and
            // locationList#0 gives locationList.
            val tap = step.substringBefore('=').substringBefore('#')
            // getIdentifier returns 0 for an unknown name, and that case is treated as no view.
            val id = activity.resources.getIdentifier(tap, "id", activity.packageName)
            // a view of the screen, or of the popup or dialog shown over it
            val view = if (id == 0) null else activity.findViewById<View>(id)
                ?: shadowOf(activity.application).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.findViewById(id)
                ?: ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(id)
            if (view == null) {
                println("tap $tap: no such view on ${activity.javaClass.simpleName}")
                continue
            }
            // A typing step never clicks and shows no new screen, so the run stays on the same
            // Activity.
            if ('=' in step) {
                // `{pin}` stands for the PIN of the last log-in e-mail, as the user reads it there.
                val text = step.substringAfter('=').replace("{pin}", backend.lastLoginMail()?.pin.orEmpty())
                println("type $tap: $text")
                (view as TextView).text = text
                idle()
                continue
            }
            println("tap $step")
            // Without '#', the empty default makes row null and the view is simply clicked;
            // locationList#0 gives row 0.
            val row = step.substringAfter('#', "").toIntOrNull()
            // A '#' step on a view that is neither kind of list matches no branch and taps
            // nothing.
            when {
                row == null -> view.performClick()
                // The view passed as the clicked one is the child at index row, counted from the
                // first child laid out.
                view is AdapterView<*> -> view.performItemClick(view.getChildAt(row), row, view.getItemIdAtPosition(row))
                // a row below the screen is scrolled to first, as a person would
                view is RecyclerView -> { view.scrollToPosition(row); idle(); view.findViewHolderForAdapterPosition(row)?.itemView?.performClick() }
            }
            idle()
            // A tap may start a new Activity or finish this one back to the one below. If neither
            // happened, the same Activity stays current and is shown again.
            activity = next(activity) ?: back(activity) ?: activity
            show(activity)
        }
        backend.stop()
    }

    /**
     * Makes at most ten hops, each a newly started Activity or a return to the one below, and
     * stops early at the first Activity that does neither.
     */
    private fun follow(intent: Intent): Activity {
        var activity = launch(intent)
        // The return inside the lambda leaves follow itself, because repeat is inline.
        repeat(10) { activity = next(activity) ?: back(activity) ?: return activity }
        return activity
    }

    /** A finished Activity hands its result to the one below it, which then routes on. */
    private fun back(current: Activity): Activity? {
        // There is nothing to return to while the Activity is still running or is the only one on
        // the stack.
        if (!current.isFinishing || stack.size < 2) return null
        // The popped entry is the finished Activity's own starting Intent. receiveResult uses it
        // to find the request code of the start, so it must be the Intent that nextStartedActivity
        // returned.
        val (_, intent) = stack.removeAt(stack.size - 1)
        val below = stack.last().first
        shadowOf(below).receiveResult(intent, shadowOf(current).resultCode, shadowOf(current).resultIntent)
        idle()
        // The Activity below may start another Activity in answer to the result; otherwise it
        // becomes current.
        return next(below) ?: below
    }

    /**
     * Starts made through the application context are recorded on the application's shadow, and
     * others on the Activity's, so both are checked, application first. Each read consumes the
     * Intent it returns.
     */
    private fun next(current: Activity): Activity? {
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: shadowOf(current).nextStartedActivity ?: return null
        return launch(started)
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity {
        // Only explicit Intents are followed; an Intent without a component throws here.
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the Activity through create, start and resume and makes it visible, so it
        // is ready for taps.
        val controller: ActivityController<Activity> = Robolectric.buildActivity(cls, intent).setup()
        idle()
        stack.add(controller.get() to intent)
        return controller.get()
    }

    /**
     * Twenty rounds of draining the paused main looper, each followed by a 50 ms sleep (about a
     * second in all), give background threads time to post their answers. Delayed UI tasks are
     * then run as well.
     */
    private fun idle() {
        repeat(20) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
    }

    private fun show(activity: Activity) {
        println("screen: ${activity.javaClass.name}")
        screens.add(activity.javaClass.simpleName)
        val root = activity.window.decorView.rootView
        lastTexts = texts(root)
        lastTexts.forEach { println("  text: $it") }
        // Before the first layout the root has no size. A 720 by 1280 bitmap is used in that case,
        // since createBitmap rejects a zero width or height.
        val width = root.width.takeIf { it > 0 } ?: 720
        val height = root.height.takeIf { it > 0 } ?: 1280
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // ++shot numbers the files from 1, and the folder is created if it is missing.
        val file = File("target/start/screen-${++shot}.png").apply { parentFile.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot: ${file.path}")
    }

    /**
     * Collects, depth first in child order, the text of every shown TextView that is not blank. A
     * view that is not shown hides its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
