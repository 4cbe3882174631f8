/*
 * Receives the window insets and shows an indefinite snackbar on the bottom navigation bar. Its
 * action label comes from the constructor, and its click goes to an ActivityClickListener for the
 * main view. The snackbar is restyled before it is shown: white action text, margins that lift it
 * above the navigation bar and the bottom inset, and a custom background.
 */
package app.main

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.app.tgtg.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import io.reactivex.functions.Consumer as ValueConsumer
import app.ui.BaseActivity
import androidx.core.content.ContextCompat as ContextCompat2
import app.checkout2.ActivityClickListener

class UpdateSnackbarConsumer(private val feature: Any, private val index: Any) : ValueConsumer<Any> {

    // Shows the "update downloaded" snackbar above the bottom navigation bar.
    override fun accept(t: Any) {
        val mainView = feature as MainView2
        val actionText = index as String
        val insets = t as BaseActivity.Insets

        val anchorRoot = mainView.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
        // LENGTH_INDEFINITE keeps the bar on screen until its action is used or it is dismissed.
        val bar = Snackbar.make(
            anchorRoot,
            anchorRoot.getResources().getText(R.string.in_app_update_download_complete_snackbar),
            Snackbar.LENGTH_INDEFINITE
        )

        val updateListener = ActivityClickListener(mainView, 3)

        bar.setAction(actionText, updateListener)

        val colorAccent = ContextCompat2.getColor(mainView.context, android.R.color.white)

        ((bar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(colorAccent)

        val barView = bar.view
        val lp: ViewGroup.MarginLayoutParams =
            barView.layoutParams as ViewGroup.MarginLayoutParams
        // Example: a navigation bar 168 high with a bottom inset of 48 gives 168 + 24 + 48 = 240
        // as the bottom margin, in pixels, since setMargins takes raw values.
        val bottomMargin =
            mainView.getBottomNavViewHeight() + 24 + insets.bottom
        lp.setMargins(24, 24, 24, bottomMargin)
        barView.setLayoutParams(lp)
        barView.setBackground(
            ContextCompat2.getDrawable(mainView.context, R.drawable.snackbar_bg)
        )
        // The margins and background are applied before show, so the bar appears already styled.
        bar.show()
    }
}
