/*
 * Routes clicks from several screens through one View.OnClickListener. The integer action, fixed
 * at construction, picks a branch, and that branch casts target to the type it expects and calls
 * into it. The branches cover landing sign-up navigation, checkout quantity and opening, map
 * recentring, collection-time selection, back navigation, hidden-store deletion and in-app message
 * clicks. The instance keeps no state beyond its two constructor values, so each action must be
 * paired with the target type its branch casts to.
 */
package app.landing

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.browse.list2.BrowseMapFragment
import com.app.tgtg.R
import com.app.tgtg.activities.access.SignUpOptionsActivity
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.recommendation.RecommendationActivity
import recommendation.CollectionTimeView
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentDetailActivity
import com.braze.models.inappmessage.IInAppMessageImmersive
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.braze.ui.inappmessage.views.InAppMessageModalView
import androidx.lifecycle.ViewModelProvider
import app.checkout.payment.EmbeddedCheckoutViewModel
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.model.LatLng
import app.data.local.AppSettings2
import app.ui.hiddenstores.HiddenStoreItemView
import onboarding.OnboardingFragment
import app.profile.country.EditDataView

// Shared click listener; [action] selects which handler runs on [target].
class ClickDispatcher(val target: Any, val action: Int) : View.OnClickListener {
    /**
     * If the action and target types do not match, the cast throws ClassCastException before that
     * branch has any side effect.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> { val fragment = target as LandingVideoFragment
                // Passing false makes trackLandingButton record the tap as Sign_In.
                fragment.trackLandingButton(false)
                val activity = fragment.requireActivity()
                activity.startActivity(Intent(activity, SignUpOptionsActivity::class.java))
                activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            }
            1 -> { val fragment = target as OnboardingFragment
                // Only "B" opens sign-up options and only "C" asks the view model to navigate; any
                // other variant does neither, yet the activity is still finished below.
                val variant = AppSettings2.featureFlags.landingVariant()
                if (variant == "B") {
                    val activity = fragment.requireActivity()
                    activity.startActivity(Intent(activity, SignUpOptionsActivity::class.java))
                    activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                } else if (variant == "C") { fragment.viewModel.navigateAfterSignUp() }
                fragment.requireActivity().finish()
            }
            2 -> { val fragment = target as EmbeddedCheckoutFragment
                val viewModel = ViewModelProvider(fragment.requireActivity())[EmbeddedCheckoutViewModel::class.java]
                // Each click adds one until the view model's maximum is reached: with a maximum of
                // 3, a selection of 2 becomes 3, and a click at 3 shows the per-customer limit
                // message instead of going to 4.
                if (fragment.getSelectedQuantity() == viewModel.maxQuantity()) {
                    val max = viewModel.maxQuantity()
                    // The looked-up view is forced non-null, so the layout must contain
                    // tvMaxQuantity while the fragment has a view.
                    fragment.view?.findViewById<TextView>(R.id.tvMaxQuantity)!!.text = java.lang.String.format(fragment.resources.getString(R.string.checkout_view_max_amount_per_costumer), max)
                    fragment.view?.findViewById<TextView>(R.id.tvMaxQuantity)!!.visibility = View.VISIBLE
                } else { fragment.setQuantity(fragment.getSelectedQuantity() + 1) }
            }
            // Shows checkout as a dialog fragment tagged CHECKOUT, passing the enter_from extra
            // (which may be null) and a fixed redirect string.
            3 -> { val activity = target as ItemViewActivity
                // The item must already be loaded, or the !! throws.
                EmbeddedCheckoutFragment.newInstance(activity.viewModel.item.value!!, activity.intent.getStringExtra("enter_from"), "adyencheckout://com.app.tgtg.itemview")
                    .show(activity.supportFragmentManager, "CHECKOUT")
            }
            4 -> { val fragment = target as BrowseMapFragment
                // Nothing happens until a current position is known. With visible bounds, the
                // camera animates to them with zero padding; otherwise a radius circle is drawn at
                // the current position.
                if (fragment.currentLatLng != null) {
                    val bounds = fragment.visibleBounds
                    if (bounds != null) { fragment.huaweiMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0)) }
                    else { fragment.showRadiusCircle(LatLng(fragment.currentLatLng!!.latitude, fragment.currentLatLng!!.longitude)) }
                }
            }
            5 -> { val activity = target as RecommendationActivity
                // Assumes this listener is only attached to
                // CollectionTimeView instances, since v is cast.
                activity.onCollectionTimeSelected(v as CollectionTimeView) }
            // The edit view's context must be an Activity, or the cast throws.
            6 -> { val editView = target as EditDataView; (editView.context as Activity).onBackPressed() }
            7 -> { val itemView = target as HiddenStoreItemView; itemView.onDeleteConsumer.accept(itemView.item) }
            8 -> { val activity = target as TrackingConsentDetailActivity; activity.onBackPressed() }
            // Immersive messages that have their own buttons ignore clicks on the body and leave
            // the action to those buttons. Immersive messages without buttons, and all other
            // messages, forward the click to the lifecycle listener.
            9 -> { val wrapper = target as DefaultInAppMessageViewWrapper; val message = wrapper.inAppMessage
                if (message is IInAppMessageImmersive) { if ((message as IInAppMessageImmersive).messageButtons.isEmpty()) wrapper.inAppMessageViewLifecycleListener.onClicked(wrapper.inAppMessageCloser, wrapper.inAppMessageView, wrapper.inAppMessage) }
                else wrapper.inAppMessageViewLifecycleListener.onClicked(wrapper.inAppMessageCloser, wrapper.inAppMessageView, message)
            }
            // A click on the modal's frame is taken here, so it does not reach what lies behind.
            else -> { target as InAppMessageModalView }
        }
    }
}
