/*
 * Hosts the onboarding pager. onViewCreated builds four fixed pages, links the tab indicator and
 * logs the screen view. It also wires the buttons, back handling and a page listener that toggles
 * button visibility. The binding exists only between onCreateView and onDestroyView, and every
 * helper reaches views through binding!!, so none may run outside that window.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.app.tgtg.R
import com.google.android.material.tabs.TabLayoutMediator
import app.access.AccessViewModel
import app.databinding.FragmentOnboardingBinding
import app.landing.BackArrowClickListener
import app.landing.BackClickListener
import app.landing.ClickDispatcher
import app.landing.NextClickListener
import app.data.local.LocationManager
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import ui.TabConfigurator
import javax.inject.Inject

class OnboardingFragment : InjectedFragment(R.layout.onboarding_fragment) {

    @Inject lateinit var locationManager: LocationManager
    @Inject lateinit var eventTrackingManager: AnalyticsTracker

    var binding: FragmentOnboardingBinding? = null
    /**
     * activityViewModels shares one instance across the activity, so the factory reads location
     * state only when that instance is first created.
     */
    val viewModel: AccessViewModel by activityViewModels {
        AccessViewModel.AccessViewModelFactory(locationManager.isLocationEnabled())
    }
    /**
     * Assigned in onViewCreated and read in onDestroyView, so onDestroyView depends on
     * onViewCreated having run.
     */
    lateinit var onPageChangeCallback: ViewPager2.OnPageChangeCallback
    /**
     * OnboardingPageChangeCallback clears this after fading Back in on page 1 and sets it again on
     * page 0. The fade therefore plays once per arrival from page 0.
     */
    var shouldAnimateBackButton = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.onboarding_fragment, container, false).apply {
            binding = FragmentOnboardingBinding.bind(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregister before nulling binding, because the callback reaches views through the
        // fragment's binding.
        binding!!.onboardingViewPager.unregisterOnPageChangeCallback(onPageChangeCallback)

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Page order here must match the indices used in pageName and
        // OnboardingPageChangeCallback, where index 3 is the last page.
        binding!!.onboardingViewPager.run {
            adapter = OnboardingAdapter(
                listOf(
                    OnboardingItemData(
                        "onboarding_store_journey.json",
                        getString(R.string.onboarding_explore_title),
                        getString(R.string.onboarding_explore_body)
                    ),
                    OnboardingItemData(
                        "onboarding_surprise.json",
                        getString(R.string.onboarding_ready_title),
                        getString(R.string.onboarding_ready_body)
                    ),
                    OnboardingItemData(
                        "onboarding_pickup.json",
                        getString(R.string.onboarding_reserve_title),
                        getString(R.string.onboarding_reserve_body)
                    ),
                    OnboardingItemData(
                        "onboarding_collection.json",
                        getString(R.string.onboarding_collect_title),
                        getString(R.string.onboarding_collect_body)
                    )
                )
            )
        }
        with(binding!!.onboardingTabLayout) {
            // attach throws if the pager has no adapter, so it must follow the adapter assignment.
            // It creates one tab per page, four here.
            TabLayoutMediator(this, binding!!.onboardingViewPager, TabConfigurator::configureTab).run {
                attach()
            }
        }
        eventTrackingManager.trackEventWithProperty(
            AnalyticsEvent.SCREEN_HOW_IT_WORKS,
            "Source", "Onboarding"
        )

        binding!!.btnNext.setOnClickListener(NextClickListener(this, 1))
        binding!!.btnBack.setOnClickListener(BackClickListener(this, 1))
        binding!!.btnSkip.setOnClickListener(SkipClickListener(this, 0))
        binding!!.ivBackArrow.setOnClickListener(BackArrowClickListener(this, 1))
        binding!!.btnGotIt.setOnClickListener(ClickDispatcher(this, 1))

        onPageChangeCallback = OnboardingPageChangeCallback(this)
        binding!!.onboardingViewPager.registerOnPageChangeCallback(onPageChangeCallback)

        viewModel.navigator.observe(viewLifecycleOwner, NavigationObserver(this, 0))

        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not stack a second callback.
        activity?.onBackPressedDispatcher?.addCallback(
            this.viewLifecycleOwner,
            OnboardingBackCallback(this)
        )
    }


    /**
     * Starts the view fully transparent and fades it in over 700 ms. As a member extension, other
     * classes reach it through with(fragment).
     */
    fun View.fadeIn() {
        alpha = 0f
        animate().alpha(1f).setDuration(700).start()
    }

    /**
     * Maps the current pager index to a fixed label; for example, index 2 gives "Be_On_time", and
     * any index outside 0 to 3 gives an empty string.
     */
    val pageName
        get() = when (binding!!.onboardingViewPager.currentItem) {
            INITIAL_PAGE -> "Explore_The_Stores"
            1 -> "Its_A_Surprise"
            2 -> "Be_On_time"
            3 -> "Collect_And_Celebrate"
            else -> ""
        }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
