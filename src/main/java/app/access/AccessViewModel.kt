/*
 * Drives the sign-in and sign-up screens. The UI calls onLandingAction, loginWithEmail,
 * signUpWithEmail or the companion's loginWithThirdParty, and these start UserService requests
 * that answer through the overridden UserService.Callbacks methods. Each answer either pushes a
 * LoginResult event into loginResult or posts a navigation event to navigator for the hosting
 * screen to act on. Fields such as getLoginType, email, country and signUpData carry state between
 * these steps, so they must be set before the calls that read them: country before onMessage, and
 * email and signUpData before signUpWithEmail. A separate path loads the country list and reports
 * its failures through search.
 */
package app.access

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import api.ApiClient
import com.app.tgtg.R
import com.app.tgtg.activities.access.EmailAccessActivity
import com.app.tgtg.activities.access.EmailCodeAccessActivity
import com.app.tgtg.activities.access.TermsAccessActivity
import com.app.tgtg.activities.access.onboarding.OnboardingActivity
import com.app.tgtg.activities.ixnelor.IxneLorActivity
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity
import com.app.tgtg.activities.webview.WebViewActivity
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.requests.LoginByThirdPartyRequest
import com.app.tgtg.model.remote.user.requests.SignUpByThirdPartyRequest
import app.gateway.FeatureFlags
import app.event.Event
import kotlinx.coroutines.launch
import navigation.ActivityNavigationEvent
import navigation.DialogNavigationEvent
import navigation.Navigator
import app.ui.animation.OptInContext
import app.sharing.PrefsUtils as PreferenceUtils
import app.data.local.AppSettings2
import app.data.local.AppStore
import app.data.local.UserDataManager
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import user.FacebookLoginHelper
import user.GoogleLoginHelper
import app.user.UserService
import app.user.authByEmail
import app.user.loginByThirdParty
import app.user.performEmailSignUp
import app.user.signUpByThirdParty
import app.util.AppExtensions
import app.util.DimensionUtils
import app.util.HomeTab
import app.util.StartupAction

/**
 * skipLocationPicker decides whether the post-login and post-signup flows go to
 * LocationPickerActivity or straight to MainActivity with FORCE_SHOW_DISCOVER.
 */
class AccessViewModel(val skipLocationPicker: Boolean) : ViewModel(), UserService.Callbacks {
    /**
     * Holds the provider last chosen on the landing screen or reported by a callback. It is copied
     * into every LoginResult and sets the Method analytics property, where null counts as Email.
     */
    var getLoginType: ItemSummary? = null
    /**
     * onMessage needs this value; while it is null, third-party sign-up requests are dropped
     * without a result.
     */
    @JvmField var country: Country? = null
    /**
     * Set by loginWithEmail and read by onRefresh and signUpWithEmail.
     */
    var email: String? = null
    /**
     * signUpWithEmail sends nothing until this is set.
     */
    var signUpData: String? = null
    var mailConsent: Boolean = false
    var googleLoginHelper: GoogleLoginHelper? = null
    var facebookLoginHelper: FacebookLoginHelper? = null
    val navigator: Navigator = Navigator()
    /**
     * Receives the exception from loadCountryList when the fetch fails or returns no countries.
     */
    val search: MutableLiveData<Event<Throwable>> = MutableLiveData()
    /**
     * The LiveData is created only on first access through getCountries.
     */
    val countryList: Lazy<MutableLiveData<ArrayList<Country>>> = lazy { MutableLiveData() }
    fun getCountries(): MutableLiveData<ArrayList<Country>> {
        return this.countryList.value
    }

    val userService: UserService = UserService()
    val loginResult: MutableLiveData<Event<LoginResult>> = MutableLiveData()

    /**
     * Ignores modelClass and always builds an AccessViewModel, passing isOnBoarding on as
     * skipLocationPicker.
     */
    class AccessViewModelFactory(val isOnBoarding: Boolean) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AccessViewModel(isOnBoarding) as T
        }
    }

    /**
     * Handles a finished sign-up. It records the provider, sends both sign-up events with the same
     * Method property, then the login event. Onboarding variant "C" goes to OnboardingActivity;
     * every other variant goes through navigateAfterSignUp.
     */
    public override fun onEntry(loginType: ItemSummary, verificationMethod: String) {
        getLoginType = loginType
        val properties = HashMap<String, String>()
        val login = when (getLoginType) {
            ItemSummary.FACEBOOK_USER -> "Facebook"
            ItemSummary.GOOGLE_USER -> "Google"
            else -> "Email"
        }
        properties["Method"] = login
        AnalyticsTracker.dispatchEvent(AnalyticsEvent.CORE_SIGNUP_COMPLETED, properties)
        AnalyticsTracker.dispatchEvent(AnalyticsEvent.BRAZE_CORE_SIGNUP_COMPLETED, properties)
        trackLogin(verificationMethod)
        if (FeatureFlags.onboardingVariant == "C") {
            navigator.post(ActivityNavigationEvent(OnboardingActivity::class.java, null, true))
        } else {
            navigateAfterSignUp()
        }
    }

    /**
     * Routes a login. Business users land on the MY_STORE tab. Consumers who have an e-mail, do
     * not yet want the newsletter and live in a newsletter country get the LOGIN newsletter
     * opt-in. Everyone else goes to the location picker, or straight to discover when
     * skipLocationPicker is set.
     */
    public override fun onItem(loginType: ItemSummary, verificationMethod: String) {
        getLoginType = loginType
        trackLogin(verificationMethod)
        if (UserDataManager.instance.getUserSettings().isBusiness) {
            val bundle = bundleOf("DESTINATION" to HomeTab.MY_STORE)
            navigator.post(ActivityNavigationEvent(MainActivity::class.java, bundle, true))
        } else {
            // For example, a user with wantsNewsletter false, a non-empty email and a newsletter
            // country goes to OptInActivity; the same user with wantsNewsletter true falls through
            // to the location step.
            if (UserDataManager.instance.getUser().wantsNewsletter.not() && UserDataManager.instance.getUser().email.isNullOrEmpty().not() && AppStore.instance.isNewsletterCountry(UserDataManager.instance.getUser().countryIso)) {
                val bundle = bundleOf("OPT_IN_TYPE" to "newsletter", "OPT_IN_CONTEXT" to OptInContext.LOGIN)
                navigator.post(ActivityNavigationEvent(OptInActivity::class.java, bundle, true))
            } else {
                if (skipLocationPicker.not()) {
                    val bundle2 = bundleOf("IS_ONBOARDING" to true)
                    navigator.post(
                        ActivityNavigationEvent(
                            LocationPickerActivity::class.java,
                            bundle2,
                            true
                        )
                    )
                } else {
                    val bundle3 = bundleOf("ACTION" to StartupAction.FORCE_SHOW_DISCOVER)
                    navigator.post(ActivityNavigationEvent(MainActivity::class.java, bundle3, true))
                }
            }
        }
    }

    /**
     * Opens the terms screen with the address saved by loginWithEmail; the extra is null if
     * loginWithEmail has not run.
     */
    public override fun onRefresh() {
        val email = this.email
        navigator.post(
            ActivityNavigationEvent(
                TermsAccessActivity::class.java,
                bundleOf("email" to email)
            )
        )
    }

    /**
     * Unknown types are still tracked, but they change no state and post no navigation. Google and
     * Facebook show the same BaseFragment dialog, so only getLoginType tells them apart later.
     */
    fun onLandingAction(loginType: String) {
        AnalyticsTracker.trackEventWithProperty(
            AnalyticsEvent.ACTION_LANDING_CONTINUE,
            "Type",
            loginType
        )
        when (loginType) {
            "Google" -> {
                this.getLoginType = ItemSummary.GOOGLE_USER
                navigator.post(DialogNavigationEvent(BaseFragment::class.java))
            }

            "Facebook" -> {
                this.getLoginType = ItemSummary.FACEBOOK_USER
                navigator.post(DialogNavigationEvent(BaseFragment::class.java))
            }

            "Email" -> {
                this.getLoginType = ItemSummary.EMAIL_USER
                navigator.post(ActivityNavigationEvent(EmailAccessActivity::class.java))
            }
        }
    }

    /**
     * onCode, onLevel, onCount and onIndex all emit code 2 with the given message, so an observer
     * of loginResult cannot tell which one fired.
     */
    public override fun onCode(messageRes: Int?) {
        this.loginResult.value = Event(LoginResult(2, getLoginType, messageRes))
    }

    public override fun onLevel(messageRes: Int?) {
        this.loginResult.value = Event(LoginResult(2, getLoginType, messageRes))
    }

    /**
     * Starts a third-party sign-up only when both country and token are present; otherwise nothing
     * is sent and no result event is raised.
     */
    public override fun onMessage(token: String?) {
        val country = this.country
        if (country != null && token != null) {
            // Platform is ANDROID when the stored _googlePlayAvailable flag is true, and
            // ANDROID_HMS when it is false or absent.
            val platform = if (AppSettings2.sharedPreferences.getBoolean("_googlePlayAvailable", false)) "ANDROID" else "ANDROID_HMS"
            // Any type other than GOOGLE_USER, including EMAIL_USER or null, is sent as FACEBOOK.
            val provider = if (this.getLoginType == ItemSummary.GOOGLE_USER) "GOOGLE" else "FACEBOOK"
            // The fifth argument is the inverse of isNewsletterCountry: true for a country outside
            // the newsletter list and false inside it.
            val request = SignUpByThirdPartyRequest(token, platform, provider, country.iso, AppStore.instance.isNewsletterCountry(
                country.iso
            ).not(), true)
            val userService = this.userService
            userService.launch { userService.signUpByThirdParty(this@AccessViewModel, request) }
        }
    }

    public override fun onCount(messageRes: Int?) {
        this.loginResult.value = Event(LoginResult(2, getLoginType, messageRes))
    }

    public override fun onIndex(messageRes: Int?) {
        this.loginResult.value = Event(LoginResult(2, getLoginType, messageRes))
    }

    /**
     * Emits code 8 with no message resource.
     */
    public override fun onDone() {
        this.loginResult.value = Event(LoginResult(8, getLoginType))
    }

    /**
     * Persists partnerLoginOngoing as true, then opens the URL in WebViewActivity with cookies
     * cleared. Uri.Builder encodes the email and redirect values and appends them after any query
     * the URL already has.
     */
    public override fun onPair(url: String, email: String) {
        PreferenceUtils.putBoolean(AppSettings2.sharedPreferences, "partnerLoginOngoing", true)
        val buildUpon = Uri.parse(url).buildUpon()
        buildUpon.appendQueryParameter("email", email)
        buildUpon.appendQueryParameter("redirect", "exampleapp://partnerlogin")
        val uri = buildUpon.build().toString()

        val bundle = bundleOf(
            "URL" to uri,
            "TITLE" to R.string.partner_login_title,
            "CLEAR_COOKIES" to true,
            "PARTNER_LOGIN" to true
        )
        navigator.post(ActivityNavigationEvent(WebViewActivity::class.java, bundle))
    }

    /**
     * onUpdated and onFlag open the code screen with the same extras except signUp. They set
     * emailSignupOngoing to true and false respectively, so the preference always matches the
     * signUp extra.
     */
    public override fun onUpdated(pollingId: String, email: String) {
        PreferenceUtils.putBoolean(AppSettings2.sharedPreferences, "emailSignupOngoing", true)
        val bundle = bundleOf(
            "email" to email,
            "pollingId" to pollingId,
            "signUp" to true
        )
        navigator.post(ActivityNavigationEvent(EmailCodeAccessActivity::class.java, bundle))
    }

    /**
     * Sign-in counterpart of onUpdated.
     */
    public override fun onFlag(pollingId: String, email: String) {
        PreferenceUtils.putBoolean(AppSettings2.sharedPreferences, "emailSignupOngoing", false)
        val bundle = bundleOf(
            "email" to email,
            "pollingId" to pollingId,
            "signUp" to false
        )
        navigator.post(ActivityNavigationEvent(EmailCodeAccessActivity::class.java, bundle))
    }

    /** Logs in, or signs up, by e-mail: the server answers whether to wait for the mailed link or accept the terms first. */
    fun loginWithEmail(value: String) {
        // Stored before the request so that onRefresh and signUpWithEmail can use it once the
        // server answers.
        email = value
        userService.launch { userService.authByEmail(this@AccessViewModel, EmailAuthenticateRequest(email = value)) }
    }

    /**
     * Requires both email and signUpData; if either is null, nothing is sent and no result event
     * is raised. value itself may be null and is passed through unchanged.
     */
    fun signUpWithEmail(value: String?) {
        val email = this.email
        if (email != null) {
            val signUpData = this.signUpData
            if (signUpData != null) {
                val userService = this.userService
                userService.launch { userService.performEmailSignUp(this@AccessViewModel, email, value, signUpData) }
            }
        }
    }

    /**
     * Users without an e-mail go to IxneLorActivity, marked as coming from opt-in. Users with an
     * e-mail get the SIGNUP opt-in in newsletter countries; everyone else goes to the location
     * picker or, when skipLocationPicker is set, straight to discover.
     */
    fun navigateAfterSignUp() {
        if (UserDataManager.instance.getUser().email.isNullOrEmpty()) {
            val bundle = bundleOf("IS_FROM_OPT_IN" to true)
            navigator.post(ActivityNavigationEvent(IxneLorActivity::class.java, bundle, true))
        } else {
            // For example, an e-mail user in a non-newsletter country with skipLocationPicker
            // false reaches LocationPickerActivity with IS_ONBOARDING true.
            if (AppStore.instance.isNewsletterCountry(UserDataManager.instance.getUser().countryIso).not()) {
                if (skipLocationPicker.not()) {
                    val bundle2 = bundleOf("IS_ONBOARDING" to true)
                    navigator.post(
                        ActivityNavigationEvent(
                            LocationPickerActivity::class.java,
                            bundle2,
                            true
                        )
                    )
                } else {
                    val bundle3 = bundleOf("ACTION" to StartupAction.FORCE_SHOW_DISCOVER)
                    navigator.post(ActivityNavigationEvent(MainActivity::class.java, bundle3, true))
                }
            } else {
                val bundle4 = bundleOf("OPT_IN_TYPE" to "newsletter", "OPT_IN_CONTEXT" to OptInContext.SIGNUP)
                navigator.post(ActivityNavigationEvent(OptInActivity::class.java, bundle4, true))
            }
        }
    }

    /**
     * A non-empty stored list is used as it is; only a fetched list is sorted by displayName here.
     */
    fun loadCountryList() {
        val storedCountries = AppStore.instance.countryList
        if (AppExtensions.isNotEmpty(storedCountries)) {
            getCountries().value = storedCountries
        } else {
            viewModelScope.launch {
                try {
                    // Creates the shared client on first use when nothing has built it yet.
                    if (ApiClient.instance == null) {
                        ApiClient.instance = ApiClient(true, true)
                    }
                    val fetchAppSettings = ApiClient.instance!!.service.getAppSettings()
                    if (AppExtensions.isNotEmpty(fetchAppSettings.countries)) {
                        // The list is published before the settings are stored, and the settings
                        // are stored only when they contain countries.
                        getCountries().value = ArrayList(fetchAppSettings.countries.sortedBy { it.displayName })
                        AppStore.instance.setAppSettings(fetchAppSettings)
                        return@launch
                    }
                    // An empty country list is thrown like any other failure, so both cases reach
                    // search through the same catch.
                    throw RuntimeException("AppSettings has no country list")
                } catch (e: Exception) {
                    search.value = Event(e)
                }
            }
        }
    }

    /**
     * Sends CORE_LOGGED_IN. User_Type is Consumer when myStoreUrl counts as a consumer URL and
     * Store otherwise, and the verification method comes from the calling callback.
     */
    private fun trackLogin(verificationMethod: String) {
        val properties = HashMap<String, String>()
        val login = when (getLoginType) {
            ItemSummary.FACEBOOK_USER -> "Facebook"
            ItemSummary.GOOGLE_USER -> "Google"
            else -> "Email"
        }
        properties["Method"] = login
        properties["User_Type"] = if (DimensionUtils.isConsumerUrl(UserDataManager.instance.getUserSettings().myStoreUrl)) "Consumer" else "Store"
        properties["Verification_Method"] = verificationMethod
        AnalyticsTracker.dispatchEvent(AnalyticsEvent.CORE_LOGGED_IN, properties)
    }

    companion object {
        /**
         * Static entry used by the Google and Facebook login callbacks. It builds the login
         * request with the same platform and provider rules as onMessage and starts it through the
         * view model's userService, with that view model as the callback target.
         */
        fun loginWithThirdParty(viewModel: AccessViewModel, loginType: ItemSummary, token: String) {
            val platform = if (AppSettings2.sharedPreferences.getBoolean("_googlePlayAvailable", false)) "ANDROID" else "ANDROID_HMS"
            val provider = if (loginType == ItemSummary.GOOGLE_USER) "GOOGLE" else "FACEBOOK"
            val loginRequest = LoginByThirdPartyRequest(token, platform, provider)

            val userService = viewModel.userService
            userService.launch {
                userService.loginByThirdParty(viewModel, loginRequest)
            }
        }
    }
}
