/*
 * Routes one Consumer callback by kind to one of seven screen hosts, casting owner to that host
 * and the argument to an Animator or View. Any other kind passes the argument, as a View, to owner
 * used as a View.OnClickListener. Some branches change views at once. Others only schedule
 * follow-up work: kind 4 posts an ActionRunnable after 2300 ms, and kind 5 schedules one on the
 * main thread after one second.
 */
package app.ui.actions

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callbacks.ActionRunnable
import android.view.View.OnClickListener as ClickTarget
import app.discover.MoreStuffFragment
import app.browse.list2.BrowseMapFragment
import app.discover3.WelroVikView
import app.main.ActionRunnable as GooglePayAvailabilityCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import app.welrovik.WelroVikView2
import io.reactivex.functions.Consumer
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.AccountDetailsActivity
import com.app.tgtg.activities.trivia.TriviaActivity
import java.util.concurrent.TimeUnit

class HideShareCardAction(private val owner: Any,
                          private val kind: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                val host = owner as LocationPickerActivity2
                val t = t as Animator
                host.findViewById<LinearLayout>(R.id.tooltip).setVisibility(View.GONE)
            }
            1 -> {
                val host = owner as MoreStuffFragment
                val view = t as View
                val activity = host.activity as Activity
                // A plain startActivity with no result expected, followed by the same
                // right-to-left slide transition.
                activity.startActivity(Intent(activity, AccountDetailsActivity::class.java))
                activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            }
            2 -> {
                val host = owner as BrowseMapFragment
                val t = t as Animator
                // Clears the view model's animating flag once the animation calls back.
                host.viewModel.animating.setValue(false)
            }
            3 -> {
                val host = owner as OrderActivity
                val t = t as Animator
                host.findViewById<ImageView>(R.id.dimView).setVisibility(View.GONE)
            }
            4 -> {
                val host = owner as WelroVikView2
                val animator = t as Animator
                host.findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
                // Handler() binds to the calling thread's Looper, so this branch must run on a
                // thread that has one; the runnable uses kind 7 with the same host.
                Handler().postDelayed(ActionRunnable(host, 7), 2300)
            }
            5 -> {
                val host = owner as WelroVikView
                val t = t as Animator
                // The follow-up runs one second later on the main thread.
                AndroidSchedulers.mainThread().scheduleDirect(GooglePayAvailabilityCallback(host, 4), 1, TimeUnit.SECONDS)
            }
            6 -> {
                val host = owner as TriviaActivity
                val t = t as Animator
                // INVISIBLE hides the question but keeps its layout space, so the description and
                // positive button appear in place and fade to full alpha over 300 ms.
                host.findViewById<TextView>(R.id.questionBlock).setVisibility(View.INVISIBLE)
                host.findViewById<TextView>(R.id.description).setVisibility(View.VISIBLE)
                host.findViewById<TextView>(R.id.description).animate().alpha(1f).setDuration(300)
                host.findViewById<Button>(R.id.btnPositive).setVisibility(View.VISIBLE)
                host.findViewById<Button>(R.id.btnPositive).animate().alpha(1f).setDuration(300)
            }
            else -> (owner as ClickTarget).onClick(t as View)
        }
    }
}
