/*
 * Hosts the landing video screen, which shows a looping intro video drawn on a TextureView plus
 * two buttons. The player lives in the public player field. IntroVideoSurfaceListener creates it
 * when the surface is available, and releasePlayer releases it; that listener also calls
 * releasePlayer before creating a new player. The binding, built by hand, is valid only between
 * onCreateView and onDestroyView, and the player is released before the binding is cleared.
 */
package app.landing

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.tgtg.R
import app.databinding.VideoButtonBinding as LandingTestingCFragmentBinding
import app.landing.InjectableFragmentB as LandingBaseFragment
import javax.inject.Inject
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.DimensionUtils
import androidx.viewbinding.ViewBindings as ViewLookup

class LandingVideoFragment : LandingBaseFragment() {

    /**
     * Public so that IntroVideoSurfaceListener can assign it; null before the surface is ready and
     * after release.
     */
    var player: MediaPlayer? = null
    private var _binding: LandingTestingCFragmentBinding? = null
    // This property is only valid between onCreateView and
    // onDestroyView.
    val binding get() = _binding!!

    @Inject
    lateinit var eventTrackingManager: AnalyticsTracker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.landing_testing_c_fragment, container, false)
        // id ends up holding the first view that was not found, so the exception names it; for
        // example, a missing title reports tvTitle.
        var id = R.id.btnHaveAccount
        val btnHaveAccount = ViewLookup.findChildViewById(view, R.id.btnHaveAccount) as AppCompatButton?
        if (btnHaveAccount != null) {
            id = R.id.btnStart
            val btnStart = ViewLookup.findChildViewById(view, R.id.btnStart) as AppCompatButton?
            if (btnStart != null) {
                val layout = view as ConstraintLayout
                val textureView = ViewLookup.findChildViewById(view, R.id.introVideoTextureView) as TextureView?
                if (textureView != null) {
                    val title = ViewLookup.findChildViewById(view, R.id.tvTitle) as TextView?
                    if (title != null) {
                        _binding = LandingTestingCFragmentBinding(layout, btnHaveAccount, btnStart, layout, textureView, title)
                        return layout
                    }
                    id = R.id.tvTitle
                } else {
                    id = R.id.introVideoTextureView
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        releasePlayer()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DimensionUtils.setStatusBarColor(requireActivity().getWindow(), requireActivity(), R.color.background_beige)


        eventTrackingManager.trackEvent(AnalyticsEvent.CORE_LANDING_PRESENTED)
        // Video playback starts from this listener, not from onViewCreated itself.
        _binding!!.textureView.surfaceTextureListener = IntroVideoSurfaceListener(this)

        _binding!!.negativeButton.setOnClickListener(BackArrowClickListener(this, 0))
        // The positive button goes to ClickDispatcher action 0, which records a Sign_In tap and
        // opens sign-up options.
        _binding!!.positiveButton.setOnClickListener(ClickDispatcher(this, 0))
    }

    fun releasePlayer() {
        // Setting player to null makes a second call a no-op.
        player?.let {
            it.stop()
            it.release()
            player = null
        }
    }

    fun trackLandingButton(isRegistration: Boolean) {
        // For example, isRegistration false sends Type Sign_In.
        eventTrackingManager.trackEventWithProperty(AnalyticsEvent.ACTION_TRACKING_LANDING_BUTTONS, "Type", if (isRegistration) "Sign_Up" else "Sign_In")
    }

    override fun onResume() {
        super.onResume()
        // Each resume installs a fresh listener in place of the earlier one; both act on this
        // fragment.
        _binding!!.textureView.surfaceTextureListener = IntroVideoSurfaceListener(this)
    }
}
