/*
 * Hosts the shareable meals-saved screen, split into a view and a presenter. onCreate aborts with
 * an error toast when the saved-meals data has no image URL. Otherwise it builds the environment,
 * the share launcher and a WelroVikView2, then passes them with the user settings, app settings
 * and a Facebook CallbackManager to the presenter. It starts the presenter and resumes the
 * postponed enter transition. onResume clears progress and overlay, and back hides the share
 * content before closing.
 */
package com.app.tgtg.activities.welrovik

import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import app.data.local.AppStore
import app.data.local.UserDataManager
import app.share.ShareHelper
import app.welrovik.ShareLauncher
import app.welrovik.ShareLauncherImpl
import app.welrovik.WelroVikEnvironment
import app.welrovik.WelroVikEnvironmentImpl
import app.welrovik.WelroVikPresenter
import app.welrovik.WelroVikPresenterImpl
import app.welrovik.WelroVikView
import app.welrovik.WelroVikView2
import app.ui.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import com.facebook.CallbackManager

class WelroVikActivity : BaseActivity() {

    lateinit var model:WelroVikEnvironment
    lateinit var view: WelroVikView
    lateinit var navigation: ShareLauncher
    lateinit var presenter: WelroVikPresenter

    override fun onBackPressed() {
        // Relies on onCreate having set view to a WelroVikView2. The animations are cancelled and
        // every share element hidden before super, so the screen is empty as it closes.
        val shareView = view as WelroVikView2
        shareView.findViewById<LottieAnimationView>(R.id.lottieView).cancelAnimation()
        shareView.findViewById<LottieAnimationView>(R.id.lottieArrow).cancelAnimation()
        shareView.findViewById<LottieAnimationView>(R.id.lottieView).visibility = View.GONE
        shareView.findViewById<LottieAnimationView>(R.id.lottieArrow).visibility = View.GONE
        shareView.findViewById<CardView>(R.id.shareableImageCard).visibility = View.GONE
        shareView.findViewById<LinearLayout>(R.id.sharingLayout).visibility = View.GONE
        shareView.findViewById<ImageButton>(R.id.ibClose).visibility = View.GONE
        shareView.findViewById<TextView>(R.id.sharingText).visibility = View.GONE
        for (overlayView in shareView.statTexts) {
            overlayView.visibility = View.GONE
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val shareHelper = ShareHelper(this)

        val userSettings = UserDataManager.instance.getUserSettings()
        val mealsSaved = userSettings.mealsSaved

        // Covers both a null mealsSaved and a missing URL; the early return leaves all four
        // lateinit fields unset.
        if (mealsSaved?.imageUrl == null) {
            Toast.makeText(
                this,
                getString(R.string.generic_err_undefined_error),
                Toast.LENGTH_SHORT
            ).show()
            finishAfterTransition()
            return
        }

        val appSettings = AppStore.appSettings.get()
        val callbackManager = CallbackManager.Factory.create()

        model = WelroVikEnvironmentImpl(
            this,
            shareHelper
        )

        navigation = ShareLauncherImpl(this)
        // The view is created inline and captured into the view field through also, so the
        // presenter and the activity share the same instance.
        presenter = WelroVikPresenterImpl(
            WelroVikView2(this).also { view = it },
            model,
            navigation,
            userSettings,
            appSettings,
            callbackManager
        )
        // The field is typed as the WelroVikView interface; the cast gives setContentView the
        // concrete view.
        setContentView(view as WelroVikView2)
        presenter.start()
        supportStartPostponedEnterTransition()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so a progress indicator or overlay left from an
        // earlier step is cleared.
        view.dismissProgress()
        view.hideOverlay()
    }

}
