/*
 * Drives the share screen for the user's meals-saved summary. start must run first: it binds the
 * view, begins the asynchronous image load, builds the share buttons and caches the monthly count,
 * and the later calls read what it stored. showTexts fills in the headline texts and records the
 * screen as shown. Each share method logs an analytics event, then passes an intent to the
 * launcher or to ShareHelper. imageUri and imageAwaited together let showShareableImage be called
 * before or after the image arrives.
 */
package app.welrovik

import android.net.Uri
import android.widget.Button
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import com.app.tgtg.R
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.UserSettings

class WelroVikPresenterImpl(
    private val view: WelroVikView,
    private val environment: WelroVikEnvironment,
    val launcher: ShareLauncher,
    private val userSettings: UserSettings,
    private val appSettings: AppSettings,
    private val callbackManager: com.facebook.CallbackManager
) : WelroVikPresenter {
    /**
     * In this class it is set only by the image load callback.
     */
    var imageUri: Uri? = null
    /**
     * True while a showShareableImage request is waiting for imageUri.
     */
    private var imageAwaited = false

    /**
     * showShareButtons throws UninitializedPropertyAccessException if it runs before start assigns
     * this.
     */
    lateinit var btnList: List<Button>
    var mealsSavedLastMonth: Int = 0

    override fun start() {
        view.setPresenter(this)
        AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_SHARING_MEALS_SOLD)

        // The image loads asynchronously, so imageUri stays null until the callback runs; a show
        // asked for before then runs once it arrives.
        environment.loadShareableImage(
            userSettings.mealsSaved?.imageUrl!!, androidx.core.util.Consumer<Uri> { imageUri: Uri? ->
                this.imageUri = imageUri
                if (imageAwaited) showShareableImage()
            })

        btnList = environment.shareService.buildShareButtons()

        // start throws if mealsSaved or its count is null; the count is kept for showTexts.
        this.mealsSavedLastMonth = userSettings.mealsSaved!!.mealsSavedLastMonth!!
        environment.saveMonth(
            userSettings.mealsSaved!!.month!!
        )

        view.setTopText(R.string.shareable_moment_title_first_phrase)
    }

    override fun showTexts() {
        view.setupViews(R.string.shareable_moment_title_second_phrase_top_text)

        // A null or empty ISO code selects the worldwide text, and any other code selects the
        // country text.
        if (userSettings.mealsSaved?.countryIsoCode == null || userSettings.mealsSaved
                ?.countryIsoCode?.isEmpty() == true
        ) {
            view.setBotTextWorldWide(R.string.shareable_moment_title_second_phrase_bot_text_global)
        } else {
            // Starts empty, so a code that matches no entry in appSettings.countries still shows
            // the country text, with an empty name.
            var countryName: String? = ""
            userSettings.mealsSaved?.countryIsoCode
                ?.let { iso ->
                    if (iso.isNotEmpty()) {
                        // Matching is exact and case-sensitive; the loop does not stop early, so
                        // when codes repeat the last match wins.
                        appSettings.countries?.forEach { country ->
                            if (country.iso.equals(userSettings.mealsSaved?.countryIsoCode)) {
                                countryName = country.displayName
                            }
                        }
                    }
                }
            view.setBotTextWithCountry(
                R.string.shareable_moment_title_second_phrase_bot_text_with_country,
                countryName
            )
        }

        view.setNumberText(mealsSavedLastMonth)
        view.setTextUnderNumber(R.string.shareable_moment_title_second_phrase_below_number_text)
        // The screen is recorded as shown here, after the texts are set, not in start.
        environment.markAsShown()
    }

    override fun showShareButtons() {
        view.setShareButtons(btnList)
    }

    /**
     * Every share event has Type Meals_Saved and the chosen Media name.
     */
    private fun trackShare(media: String) {
        AnalyticsTracker.dispatchEvent(
            AnalyticsEvent.CORE_SHARING_INITIATED, mapOf<String, Any?>(
                Pair("Type", "Meals_Saved"),
                Pair("Media", media)
            )
        )
    }


    override fun shareInstagram() {
        trackShare("Instagram")
        // Picking a listed target runs shareImage, and cancelling does nothing.
        view.showShareOptions(
            environment.shareService.queryInstagramTargets(),
            Runnable { shareImage() },
            Runnable { })
    }

    override fun shareOther() {
        view.hideProgress()
        trackShare("Other")
        // Shares the sharing URL as text instead of the image.
        launcher.startChooser(
            environment.shareService.createTextIntent(
                userSettings.mealsSaved?.sharingUrl!!
            )
        )

    }

    fun shareImage() {
        view.hideProgress()
        // Calls hideProgress and then showProgress before the chooser opens; imageUri must already
        // be loaded, or the !! throws.
        view.showProgress()
        launcher.startChooser(
            environment.shareService.createInstagramShareIntent(
                imageUri!!
            )
        )
    }

    /**
     * Clears the spinner and gives the share buttons back, as the screen does on return.
     */
    fun onShareFailed() {
        view.dismissProgress()
        view.hideOverlay()
    }

    override fun shareTwitter() {
        view.hideProgress()
        trackShare("Twitter")
        launcher.startChooser(
            environment.shareService.createTwitterIntent(
                userSettings.mealsSaved!!.sharingUrl!!
            )
        )
    }

    override fun shareSnapchat() {
        view.hideProgress()
        trackShare("Snapchat")
        // Shares the image, so imageUri must already be loaded.
        launcher.startChooser(
            environment.shareService.createSnapchatIntent(
                imageUri!!
            )
        )
    }

    override fun shareFacebook() {
        view.hideProgress()
        trackShare("Facebook")
        // Goes through ShareHelper with the callback manager instead of the launcher, and hands it
        // a lambda that shows progress.
        environment.shareService.shareLink(
            userSettings.mealsSaved!!.sharingUrl!!,
            callbackManager,
            { view.showProgress() })
    }

    override fun showShareableImage() {
        // Waits for the image load callback to set the Uri.
        imageAwaited = imageUri == null
        if (imageUri == null) {
            return
        }
        view.setShareableImage(imageUri)
        // The ratio is half the screen height in pixels, e.g. a 1920 px screen gives 960f.
        view.setImageRatio((environment.screenHeight * 0.5).toFloat())
    }
}
