/*
 * Shows the landing screen with Facebook, Google and email sign-in buttons and hands each choice
 * to an AccessViewModel shared with the host activity. The view binding is assembled by hand in
 * onCreateView and cleared in onDestroyView, so binding may only be used between those two calls.
 * Navigation comes back through the view model's navigator, which is observed for the view's
 * lifetime. After the first layout pass, the header is measured against the Google button to
 * decide whether the logo and the Google button stay visible.
 */
package app.landing

import app.access.AccessViewModel
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.app.tgtg.R
import com.app.tgtg.customview.LandingContinueButton
import app.data.local.AppSettings2 as AppSettings
import app.data.local.LocationManager
import databinding.LandingFragmentBinding
import javax.inject.Inject
import app.rating.DebugPopUpWindow
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.DimensionUtils
import app.util.setOnClick
import androidx.viewbinding.ViewBindings as ViewLookup

class LandingFragment : SkipClickListener() {

    private var _binding: LandingFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var eventTrackingManager: AnalyticsTracker

    @Inject
    lateinit var locationManager: LocationManager

    /**
     * The view model is owned by the activity, so other fragments of that activity get the same
     * instance. locationManager must be injected before first access, because the factory reads
     * its location when the instance is first created.
     */
    private val viewModel by viewModels<AccessViewModel>({ requireActivity() }, { AccessViewModel.AccessViewModelFactory(locationManager.location) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.landing_fragment, container, false)
        // id always holds the view currently being looked up, so the exception below names the
        // first one that is missing; for example, if btnGoogle is absent, it reports btnGoogle's
        // resource name.
        var id = R.id.btnEmail
        val btnEmail = ViewLookup.findChildViewById(view, R.id.btnEmail) as Button?
        if (btnEmail != null) {
            id = R.id.btnFacebook
            val btnFacebook = ViewLookup.findChildViewById(view, R.id.btnFacebook) as LandingContinueButton?
            if (btnFacebook != null) {
                id = R.id.btnGoogle
                val btnGoogle = ViewLookup.findChildViewById(view, R.id.btnGoogle) as LandingContinueButton?
                if (btnGoogle != null) {
                    val layout = view as ConstraintLayout
                    id = R.id.header
                    val header = ViewLookup.findChildViewById(view, R.id.header) as TextView?
                    if (header != null) {
                        id = R.id.mainImage
                        val mainImage = ViewLookup.findChildViewById(view, R.id.mainImage) as ImageView?
                        if (mainImage != null) {
                            id = R.id.tgtgLogo
                            val tgtgLogo = ViewLookup.findChildViewById(view, R.id.tgtgLogo) as ImageView?
                            if (tgtgLogo != null) {
                                // The root ConstraintLayout fills two binding slots.
                                _binding = LandingFragmentBinding(layout, btnEmail, btnFacebook, btnGoogle, layout, header, mainImage, tgtgLogo)
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Makes all three buttons clickable again every time the fragment resumes, whatever state
        // they were left in.
        binding.btnFacebook.isClickable = true
        binding.btnGoogle.isClickable = true
        binding.btnEmail.isClickable = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DimensionUtils.setStatusBarColor(requireActivity().getWindow(), requireActivity(), R.color.white)
        binding.btnFacebook.setOnClick {
            // Facebook needs a network connection; without one, a short toast appears and the view
            // model is not told.
            if (DimensionUtils.isNetworkAvailable(requireContext())) {
                viewModel.onLandingAction("Facebook")
            } else {
                Toast.makeText(requireContext(), resources.getText(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later), Toast.LENGTH_SHORT).show()
            }
        }
        binding.btnGoogle.setOnClick {
            // When Play services are not available, the click does nothing here; when they are,
            // the same network check as for Facebook applies. Email has neither check.
            if (DimensionUtils.isGooglePlayServicesAvailable(requireActivity())) {
                if (DimensionUtils.isNetworkAvailable(requireContext())) {
                    viewModel.onLandingAction("Google")
                } else {
                    Toast.makeText(requireContext(), resources.getText(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later), Toast.LENGTH_SHORT).show()
                }
            }
        }
        binding.btnEmail.setOnClick {
            viewModel.onLandingAction("Email")
        }

        // Bound to the view lifecycle, so navigation events stop arriving once the view is
        // destroyed.
        viewModel.navigator
            .observe(viewLifecycleOwner, DietObserver(this, 0))
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        // The debug pop-up is attached to the main image only on phones, not on tablets.
        if (!DimensionUtils.isTablet(requireContext())) {
            DebugPopUpWindow(requireActivity(), binding.mainImage)
        }
        eventTrackingManager.trackEvent(AnalyticsEvent.CORE_LANDING_PRESENTED)

        val headerTextView = binding.header
        headerTextView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Remove the listener to avoid repeated callbacks
                headerTextView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Check if the TextView overlaps with the Google button
                val isOverlapping = isOverlapping(headerTextView, binding.btnGoogle)
                // This runs after layout, so screen positions are final. The logo is hidden only
                // when the views overlap and the stored Play flag is true; when the flag is false
                // or absent, the logo stays and the Google button is hidden instead.
                if (isOverlapping) {
                    // If there's an overlap, hide the logo
                    if (AppSettings.appsettings.getBoolean("_googlePlayAvailable", false)) {
                        binding.tgtgLogo.visibility = View.GONE
                    }
                }
                // Show the Google button only when Google Play is available
                binding.btnGoogle.visibility = if (AppSettings.appsettings.getBoolean("_googlePlayAvailable", false)) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Check if two views overlap on the screen.
     */
    private fun isOverlapping(view1: View, view2: View): Boolean {
        // Compares only vertical positions: a header at screen y 400 with height 120 ends at 520,
        // so a button starting at 500 counts as overlapping. Horizontal placement and view2's
        // height are ignored.
        val location1 = IntArray(2)
        view1.getLocationOnScreen(location1)

        val location2 = IntArray(2)
        view2.getLocationOnScreen(location2)

        val view1Top = location1[1]
        val view1Bottom = view1Top + view1.height

        val view2Top = location2[1]

        // Check if view1's bottom is overlapping with view2's top
        return view1Bottom > view2Top
    }
}
