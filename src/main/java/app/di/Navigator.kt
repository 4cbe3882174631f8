/*
 * Starts the app's outgoing screens from an Activity: the main screen, a voucher detail, a web
 * view, an external browser and a map app. Most entry points are static companion functions that
 * build an explicit or ACTION_VIEW intent, add extras under fixed string keys and launch it. The
 * main-screen and web-view paths also apply a right-to-left slide transition. The instance side
 * acts as a ValueSupplier whose value comes from FlagSource, and openMap falls back from the
 * Google Maps app to any geo: handler.
 */
package app.di

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.util.Log
import android.widget.Toast
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.activities.webview.WebViewActivity
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import app.util.HomeTab
import app.util.StartupAction
import java.util.Locale
import app.flags.FlagSource
import app.measurement.ConfigKey
import app.measurement.ConfigKeys
import app.measurement.ValueSupplier

class Navigator : ValueSupplier {

    /**
     * Returns whatever the shared FlagSource supplier yields; nothing is cached, so each call
     * reads it anew.
     */
    override fun getValue(): Any? {
        val key: ConfigKey<Long> = ConfigKeys.longKey
        return FlagSource.INSTANCE.supplier.get().value()
    }

    fun openMap(activity: Activity, label: String, latitude: Double, longitude: Double) {
        // getApplicationInfo throws when the Maps package is missing, which jumps straight to the
        // geo: fallback; an exception from startActivity lands there too.
        try {
            //First check if google maps is available
            activity.packageManager.getApplicationInfo("com.google.android.apps.maps", 0)

            // %s on a Double uses its plain toString, so 52.37 and 4.89 appear unchanged as the
            // destination pair.
            val daddr = String.format("http://maps.google.com/maps?daddr=%1\$s,%2\$s", latitude, longitude)
            val gmm = Intent(Intent.ACTION_VIEW, Uri.parse(daddr))
            gmm.setPackage("com.google.android.apps.maps")
            activity.startActivity(gmm)
        } catch (e: Exception) {
            // Locale.ENGLISH keeps a dot as the decimal separator; %f prints six decimals, so
            // 52.37 becomes 52.370000.
            val uriString = String.format(java.util.Locale.ENGLISH, "geo:%f,%f?q=$label", latitude, longitude)
            val uri = Uri.parse(uriString)
            val mapIntent = Intent(Intent.ACTION_VIEW, uri)
            when {
                // Starts the intent only if some app can handle geo: URIs; otherwise it logs and
                // shows a short error toast.
                mapIntent.resolveActivity(activity.packageManager) != null -> activity.startActivity(mapIntent)
                else -> {
                    Log.d("NAVIGATION", "no map installed")
                    Toast.makeText(activity, R.string.map_error_loading, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    companion object {
        /**
         * INSTANCE and defaultNavigator are two separate Navigator objects; both read the same
         * FlagSource value.
         */
        @JvmField
        val INSTANCE = Navigator()
        @JvmField
        val defaultNavigator: ValueSupplier = Navigator()

        @JvmStatic
        fun startMainActivity(activity: Activity) {
            val tab = HomeTab.DEFAULT
            val action = StartupAction.NONE
            val filter: Parcelable? = null
            val listing: String? = null

            val intent = Intent(activity, MainActivity::class.java)
                .putExtra("DESTINATION", tab)
                .putExtra("ACTION", action)
                .putExtra("FILTER", filter)
                .putExtra("TOKEN", listing)

            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            // finish() after starting removes the calling activity, so back does not return to it.
            activity.finish()
        }

        @JvmStatic
        fun openVoucherDetail(activity: Activity, voucherDetails: VoucherDetails, showIndicator: Boolean, showButton: Boolean) {
            val intent = Intent(activity, VoucherDetailActivity::class.java)
            intent.apply {
                putExtra("voucher", voucherDetails)
                putExtra("show_toolbar", showIndicator)
                putExtra("show_button", showButton)
            }
            activity.startActivity(intent)
        }

        @JvmStatic
        fun openUrlInBrowser(activity: Activity, url: String?) {
            url?.let {
                val formattedUrl = if (!it.startsWith("http://") && !it.startsWith("https://")) {
                    "http://$it"
                } else it

                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(formattedUrl.replace(" ", ""))))
            }
        }

        @JvmStatic
        fun openWebView(activity: Activity, destination: String?, url: String?, title: Int) {
            Log.d("Navigation", "openInWebView: $url")
            val intent = Intent(activity, WebViewActivity::class.java)

            intent.putExtra("DESTINATION", destination)
            intent.putExtra("URL", url)
            intent.putExtra("TITLE", title)

            // Only these two destinations expect a result, delivered to the caller's
            // onActivityResult with request code 1234.
            when (destination) {
                "alrivel", "webform" -> activity.startActivityForResult(intent, 1234)
                else -> activity.startActivity(intent)
            }

            activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
    }
}
