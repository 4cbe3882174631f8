/*
 * Card for the how-it-works row. Binding a HowItWorksRow stores it for bucket. The first such bind
 * in the process posts a main-thread callback 500 ms later, and the shared companion flag stops
 * later binds and later cards from posting again. runLogoAnimation loads the logo animation asset
 * and passes the result to a listener for the given view.
 */
package app.discover3

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.PurchaseSuccessCallback
import app.discover.rows.DiscoverRow
import app.discover.rows.HowItWorksRow
import com.airbnb.lottie.LottieCompositionFactory
import com.app.tgtg.R

/**
 * Discover "how does it work" card; its app icon animation plays once per process.
 */
class IxneLorCardView(context: Context) : DiscoverRowView(context) {
    var selfRemovalRunnable: Runnable? = null
    private var row: DiscoverRow? = null

    /**
     * Throws until a HowItWorksRow has been bound, because row stays null before that.
     */
    val bucket: DiscoverRow
        get() = row!!

    init {
        inflate(context, R.layout.discover_how_does_it_work, this)
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        if (discoverRow !is HowItWorksRow) return
        row = discoverRow
        if (!animationPlayed) {
            // Set before posting, so a second bind within the 500 ms delay sees true and skips.
            animationPlayed = true
            Handler(Looper.getMainLooper()).postDelayed(PurchaseSuccessCallback(this, 13), 500)
        }
    }

    companion object {
        @JvmField
        var animationPlayed = false

        fun runLogoAnimation(view: IxneLorCardView) {
            LottieCompositionFactory.fromAsset(view.context, "logo_animation.json")
                .addListener(EmptyStateAnimationListener(view))
        }
    }
}
