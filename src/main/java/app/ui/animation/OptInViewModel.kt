/*
 * Records a user's accept or decline of a newsletter or push opt-in, saves it to the server and
 * picks the next screen. The activity calls acceptOptIn or declineOptIn. Both set a flag on the
 * shared user from UserDataManager and report it to AnalyticsTracker, and most paths then call
 * updateNotification. That call sends the user, stores the server's copy and emits where to go
 * next. Results reach the activity only through navigationEvent, finishedEvent and errorLiveData.
 * The nested factory passes the four screen settings to the constructor when ViewModelProvider
 * builds the model.
 */
package app.ui.animation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import api.ApiClient
import app.event.Event
import navigation.ActivityNavigationEvent
import app.events.LiveEvent
import app.data.local.AppSettings2
import app.data.local.AppSettings2 as AppPreferences
import app.data.local.UserDataManager
import app.tracking.AnalyticsTracker
import app.util.isHttpError
import app.util.TokenUtil
import app.util.StartupAction
import com.app.tgtg.activities.ixnelor.IxneLorActivity
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity
import kotlinx.coroutines.launch

/**
 * Only an optInType equal to "newsletter" is treated as the newsletter opt-in; any other value,
 * such as "push", takes the push-notification branches.
 */
internal class OptInViewModel(
    private val isOnboarding: Boolean,
    private val optInType: String,
    private val isFromLogin: Boolean,
    private val optInContext: OptInContext
) : ViewModel() {

    /**
     * Set once per successful update, with the target activity and its extras. A failed update
     * sets errorLiveData instead.
     */
    val navigationEvent = LiveEvent<ActivityNavigationEvent>()
    /**
     * Set only by a push decline in REOPTIN, always with false.
     */
    val finishedEvent = LiveEvent<Boolean>()
    val errorLiveData: MutableLiveData<Event<Throwable>> by lazy { MutableLiveData() }

    /**
     * Every path except a push decline in REOPTIN ends in updateNotification, so the stored choice
     * is sent to the server before navigation.
     */
    fun declineOptIn() {
        if (optInType == "newsletter") {
            // Track the email opt-out
            if (optInContext == OptInContext.SIGNUP || optInContext == OptInContext.LOGIN
            ) {
                AnalyticsTracker.setEmailOptIn(false)
            } else if (UserDataManager.getUser().wantsNewsletter) {
                AnalyticsTracker.setEmailOptIn(false)
            }
            // Cleared only after the check above has read the old value; clearing it first would
            // make that check always false.
            UserDataManager.getUser().wantsNewsletter = false
            updateNotification()
        } else {
            // For push notifications, differentiate between new signups and existing users
            if (optInContext == OptInContext.REOPTIN) {
                // For existing users, finish but don't redirect
                UserDataManager.getUser().wantsPushNotifications = false
                AnalyticsTracker.setPushOptIn(false)
                // This path sends nothing to the server and emits no navigation event.
                finishedEvent.setValue(false)
            } else {
                // For signups and logins, use updateNotification for navigation
                UserDataManager.getUser().wantsPushNotifications = false
                AnalyticsTracker.setPushOptIn(false)
                updateNotification()
            }
        }
    }


    /** Stores the accepted opt-in on the user and sends it, as declineOptIn does with a refusal. */
    fun acceptOptIn() {
        if (optInType == "newsletter") {
            AnalyticsTracker.setEmailOptIn(true)
            UserDataManager.getUser().wantsNewsletter = true
        } else {
            AnalyticsTracker.setPushOptIn(true)
            UserDataManager.getUser().wantsPushNotifications = true
        }
        // Acceptance always goes through the server update, whatever the context.
        updateNotification()
    }

    fun updateNotification() {
        // Runs in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch {
            val action = StartupAction.FORCE_SHOW_DISCOVER
            var extras = Bundle()
            try {
                TokenUtil.validateToken()
                // If updateUser fails with a 401 and refreshToken returns true, the same request
                // is made once more. Any other failure, or a failed retry, goes to the outer
                // catch.
                val updatedUser = try {
                    ApiClient.getInstance().service.updateUser(UserDataManager.getUser())
                } catch (exception: Exception) {
                    // Retry once if the request was unauthorized and the session could be refreshed
                    if (!exception.isHttpError(401) || !TokenUtil.refreshToken()) {
                        throw exception
                    }
                    ApiClient.getInstance().service.updateUser(UserDataManager.getUser())
                }
                // Update local user
                UserDataManager.setUser(updatedUser)

                // Check if we have to show more Opt-Ins
                if (optInType == "newsletter" && !isFromLogin) {
                    val isPushNotificationAvailable: Boolean =
                        AppPreferences.appsettings.getBoolean("_googlePlayAvailable", false)
                    if (isPushNotificationAvailable) {
                        // If user just went through newsletter opt-in and we need push notifications,
                        // navigate to push notifications opt-in with the current context
                        extras.putString("OPT_IN_TYPE", "push")
                        extras.putSerializable("OPT_IN_CONTEXT", optInContext)
                        navigationEvent.setValue(
                            ActivityNavigationEvent(
                                com.app.tgtg.activities.optin.genericOptIn.OptInActivity::class.java,
                                extras,
                                finishCurrent = true
                            ))
                        return@launch
                    }
                }

                // Use optInContext to determine behavior
                if (optInContext == OptInContext.SIGNUP) {
                    // Signup routing has its own rules for the IxneLor variants and
                    // onboarding.
                    navigateAfterOptIn(extras)
                } else if (optInContext == OptInContext.LOGIN && isOnboarding) {
                    // Login during onboarding goes directly to discover
                    extras.putSerializable("ACTION", action)
                    navigationEvent.setValue(
                        ActivityNavigationEvent(
                            com.app.tgtg.activities.main.MainActivity::class.java,
                            extras,
                            finishCurrent = true
                        ))
                } else if (isOnboarding || optInContext == OptInContext.REOPTIN) {
                    // Given the branches above, only REOPTIN or a login outside onboarding can
                    // reach this point. Of those, only REOPTIN enters here.
                    extras.putSerializable("ACTION", action)
                    navigationEvent.setValue(
                        ActivityNavigationEvent(
                            com.app.tgtg.activities.main.MainActivity::class.java,
                            extras,
                            finishCurrent = true
                        ))
                } else {
                    // Not onboarding, go to location picker
                    extras.putBoolean("IS_ONBOARDING", true)
                    // Only LOGIN with isOnboarding false reaches this branch, and it passes
                    // IS_ONBOARDING as true.
                    navigationEvent.setValue(
                        ActivityNavigationEvent(
                            com.app.tgtg.activities.locationpicker.LocationPickerActivity::class.java,
                            extras
                        ))
                }
            } catch (error: Throwable) {
                // Any failure, including a rethrown 401, is wrapped once in an Event. No
                // navigation event is emitted for that update.
                errorLiveData.value = Event(error)
            }
        }
    }

    /**
     * Used only for SIGNUP. The IxneLor check comes first, so it wins over the onboarding branch.
     */
    private fun navigateAfterOptIn(extras: Bundle) {
        val isIxneLorA = AppSettings2.ixneLorVariantA() == "A"
        // Both the variant A and the variant B settings are compared with "A", so either one being
        // "A" sends the user to IxneLor.
        val isIxneLorB = AppSettings2.ixneLorVariantB() == "A"
        // Example: variant A setting "B" and variant B setting "A" still opens IxneLor.
        if (isIxneLorA || isIxneLorB) {
            extras.putBoolean("IS_FROM_OPT_IN", true)
            navigationEvent.setValue(
                ActivityNavigationEvent(
                    com.app.tgtg.activities.ixnelor.IxneLorActivity::class.java,
                    extras
                ))
        } else if (isOnboarding) {
            // Builds its own bundle with the discover action instead of adding to the passed
            // extras. Unlike the other main-screen routes, it passes no finishCurrent.
            val bundleForSettings = bundleOf("ACTION" to StartupAction.FORCE_SHOW_DISCOVER)
            navigationEvent.setValue(
                ActivityNavigationEvent(
                    com.app.tgtg.activities.main.MainActivity::class.java,
                    bundleForSettings
                ))
        } else {
            // Not onboarding -> go to location picker
            navigationEvent.setValue(
                ActivityNavigationEvent(
                    com.app.tgtg.activities.locationpicker.LocationPickerActivity::class.java,
                    bundleOf("IS_ONBOARDING" to true)
                ))
        }
    }

    /**
     * Holds the same four settings as the view model and hands them over unchanged on each create
     * call.
     */
    class OptInViewModelFactory(
        private val isOnboarding: Boolean,
        private val optInType: String,
        private val isFromLogin: Boolean,
        private val optInContext: OptInContext
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The factory returns an OptInViewModel whatever modelClass asks for. The cast only
            // holds when the requested class is OptInViewModel or one of its supertypes.
            @Suppress("UNCHECKED_CAST")
            return OptInViewModel(
                isOnboarding,
                optInType,
                isFromLogin,
                optInContext
            ) as T
        }
    }
}
