/*
 * Shows a full-width popup anchored to the bottom of an activity, after a contact-us or refund
 * message is sent. The view's inflated content, images, texts and button actions depend on the
 * ordinal of the post-send state passed in. Callers set onConfirmed and onEditEmailClicked before
 * showing, since the click handlers read them at tap time. The popup dismisses itself before
 * running any follow-up action.
 */
package app.ui.contactus

import android.app.Activity
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.callbacks.DeferredUiAction
import app.callbacks.ActionRunnable
import app.contactus.ContactUsView2
import app.data.local.UserDataManager
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.setOnClick
import com.app.tgtg.R

class ContactUsPopup(val activity: Activity) : PopupWindow() {
    /**
     * Runs after dismiss when the positive button is tapped for ordinal 0 or 3; nothing runs while
     * it is null.
     */
    var onConfirmed: Runnable? = null
    /**
     * Runs from the edit-email button, which is set up only for ordinal 0; the popup stays open.
     */
    var onEditEmailClicked: Runnable? = null

    fun showConfirmation(type: ContactUsView2.PostSendState, fromRightToLeft: Boolean) {
        val view = LayoutInflater.from(activity).inflate(R.layout.msg_sent_confirm_email, null)
        // Must be set first, because every findViewById below searches inside this view.
        contentView = view
        // On SDK 21 the height is the display height minus the status bar, for example 1920 - 72 =
        // 1848. Every other level uses -1, which is MATCH_PARENT.
        height = if (Build.VERSION.SDK_INT == 21) {
            val display = activity.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val resourceId = activity.resources
                .getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the dimension is not found, so no inset is subtracted.
            val statusBarHeight = if (resourceId > 0) {
                activity.resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
            size.y - statusBarHeight
        } else {
            -1
        }
        width = -1
        setBackgroundDrawable(ColorDrawable(-1))
        elevation = 20.0f
        // The popup does not take input focus away from the activity window.
        isFocusable = false
        // Ordinals 0, 1 and 3 have their own branches; ordinal 2 and any other value take the else
        // branch.
        when (type.ordinal) {
            0 -> {
                // A null email is shown as an empty string.
                val userEmail = UserDataManager.instance.user.email ?: ""
                contentView.run {
                    findViewById<ImageView>(R.id.btnBack).apply {
                        visibility = View.VISIBLE
                        setOnClick { dismiss() }
                    }
                    findViewById<TextView>(R.id.emailField).apply {
                        visibility = View.VISIBLE
                        text = userEmail
                    }
                    findViewById<LinearLayout>(R.id.editEmailBtn).apply {
                        visibility = View.VISIBLE
                        setOnClick { onEditEmailClicked?.run() }
                    }
                    findViewById<ImageView>(R.id.image).apply {
                        setImageResource(R.drawable.ravioli_postage_stamp)
                    }
                    findViewById<TextView>(R.id.title).apply {
                        setText(R.string.contact_us_confirm_email_title)
                    }
                    findViewById<TextView>(R.id.description).apply {
                        setText(R.string.contact_us_confirm_email_description)
                    }
                    findViewById<View>(R.id.btnPositive).apply {
                        setOnClick {
                            dismiss()
                            onConfirmed?.run()
                        }
                    }
                }
                // Only this branch logs an analytics screen event.
                AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_CONTACT_CONFIRM_EMAIL)
            }
            1 -> {
                contentView.run {
                    findViewById<ImageView>(R.id.image).apply {
                        setImageResource(R.drawable.carrot_plane)
                    }
                    findViewById<TextView>(R.id.title).apply {
                        setText(R.string.contact_us_email_confirmed_title)
                    }
                    findViewById<TextView>(R.id.description).apply {
                        setText(R.string.contact_us_email_confirmed_description)
                    }
                    findViewById<TextView>(R.id.btnPositive).apply {
                        setText(R.string.contact_us_thanks_for_input_positive_btn)
                    }
                    findViewById<View>(R.id.btnPositive).apply {
                        setOnClick {
                            dismiss()
                            // Handler() binds to the looper of the thread running the click. The
                            // deferred action runs 100 ms after the popup is dismissed.
                            Handler().postDelayed(DeferredUiAction(this@ContactUsPopup, 3), 100L)
                        }
                    }
                }
            }
            3 -> {
                contentView.run {
                    findViewById<ImageView>(R.id.image).apply {
                        setImageResource(R.drawable.carrot_plane)
                    }
                    findViewById<TextView>(R.id.title).apply {
                        setText(R.string.auto_refund_confirmation_title)
                    }
                    findViewById<TextView>(R.id.description).apply {
                        setText(R.string.auto_refund_confirmation_description)
                    }
                    findViewById<TextView>(R.id.btnPositive).apply {
                        setText(R.string.auto_refund_confirmation_button)
                    }
                    findViewById<View>(R.id.btnPositive).apply {
                        setOnClick {
                            dismiss()
                            onConfirmed?.run()
                        }
                    }
                }
            }
            else -> {
                contentView.run {
                    findViewById<ImageView>(R.id.image).apply {
                        setImageResource(R.drawable.camrambola_shining_star)
                    }
                    findViewById<TextView>(R.id.title).apply {
                        setText(R.string.contact_us_thanks_for_input_title)
                    }
                    findViewById<TextView>(R.id.description).apply {
                        setText(R.string.contact_us_thanks_for_input_description)
                    }
                    findViewById<TextView>(R.id.btnPositive).apply {
                        setText(R.string.contact_us_thanks_for_input_positive_btn)
                    }
                    findViewById<View>(R.id.btnPositive).apply {
                        setOnClick {
                            dismiss()
                            // Same deferral pattern as ordinal 1, but with a 300 ms delay.
                            Handler().postDelayed(ActionRunnable(this@ContactUsPopup, 2), 300L)
                        }
                    }
                }
            }
        }
        // Set before showAtLocation, because the window applies the animation style when it is
        // shown.
        animationStyle = if (fromRightToLeft) {
            R.style.ContactUsPopupAnimationRightToLeft
        } else {
            R.style.ContactUsPopupAnimationBottomToTop
        }
        // Gravity 80 is Gravity.BOTTOM. The activity's content view supplies the window token for
        // placement.
        showAtLocation(activity.findViewById<View>(android.R.id.content), 80, 0, 0)
    }
}
