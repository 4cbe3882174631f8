/*
 * Holds stateless helpers used across screens: dp-to-pixel conversion from the system display
 * density, status bar colouring, popup dimming, margin and padding changes, Glide image loads,
 * text and item checks, device state queries and error toasts. Nothing is kept between calls
 * except the log tag; each method reads what it needs from the Context, View or Window it is
 * given. Many members only forward to one implementation, so a change in behaviour belongs in the
 * target, such as setStatusBarColor, adjustPopup, clearImage, getStockText or isOnline. showError
 * relies on isOnline to pick its message, and pickCountry relies on trackingConsentCountry.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.app.tgtg.R
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemState
import com.bumptech.glide.Glide
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.util.Locale

object DimensionUtils {
    private const val TAG = "DimensionUtils"

    // Sizes

    @JvmStatic
    fun dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

    /**
     * Forwards to dpToPx, which rounds dp times the display density: 12 dp at density 2.625 is
     * 31.5, which rounds to 32. The density comes from Resources.getSystem(), so any density
     * override on a particular Context is not seen.
     */
    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun toPixels(dp: Int): Int = dpToPx(dp)

    /**
     * smallestScreenWidthDp is the narrower screen side and does not change on rotation, so a
     * device counts as a tablet in both orientations once that side is 600 dp or more.
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    /**
     * Converts the current height in pixels to dp: 1920 px at density 3 is exactly 640 dp, which
     * is not small. The height follows the current orientation, so the same phone in landscape can
     * count as small.
     */
    @JvmStatic
    fun isSmallScreen(context: Context): Boolean {
        val metrics = context.resources.displayMetrics
        return metrics.heightPixels / metrics.density < 640
    }

    // Windows and keyboard

    /** Colours the status bar; light colours get dark status bar icons. */
    @JvmStatic
    fun setStatusBarColor(window: Window, context: Context, colorRes: Int) {
        val color = ContextCompat.getColor(context, colorRes)
        // statusBarColor only takes effect while the window draws the system bar backgrounds, so
        // this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        // Weights the red, green and blue channels to estimate brightness; alpha is ignored. White
        // gives 255 and counts as light; pure red gives about 76 and counts as dark.
        val light = (0.299 * ((color shr 16) and 0xFF) + 0.587 * ((color shr 8) and 0xFF) + 0.114 * (color and 0xFF)) > 186
        val decor = window.decorView
        // Only the light-status-bar bit is switched, with or to set it and and-not to clear it, so
        // the other system UI flags on the decor view are kept.
        decor.systemUiVisibility = if (light) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * This alias and the two after it do exactly what setStatusBarColor does; none of them changes
     * the window background or the navigation bar.
     */
    @JvmStatic
    fun applyWindowColor(window: Window, context: Context, colorRes: Int) = setStatusBarColor(window, context, colorRes)

    @JvmStatic
    fun setWindowColor(window: Window, context: Context, colorRes: Int) = setStatusBarColor(window, context, colorRes)

    @JvmStatic
    fun setWindowBackground(window: Window, context: Context, colorRes: Int) = setStatusBarColor(window, context, colorRes)

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With nothing focused, the decor view's token is used instead; it belongs to the same
        // window, so the keyboard still closes.
        val view = activity.currentFocus ?: activity.window.decorView
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Only hides the keyboard.
     */
    @JvmStatic
    fun handleEvent(activity: Activity) = hideKeyboard(activity)

    /**
     * Follows the chain of base contexts until one is an Activity, which unwraps themed and other
     * wrapper contexts given to views. A Context that is not a ContextWrapper, or a chain that
     * reaches no Activity, gives null.
     */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    @JvmStatic
    fun getActivity(context: Context?): Activity? = findActivity(context)

    /** Dims the screen behind a popup that is already shown. */
    @JvmStatic
    fun adjustPopup(popup: PopupWindow) {
        // The content's root view carries the popup window's WindowManager.LayoutParams only while
        // the popup is showing; with no content, or before it is shown, the method returns and
        // nothing changes.
        val container = popup.contentView?.rootView ?: return
        val params = container.layoutParams as? WindowManager.LayoutParams ?: return
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        // Half dimming; ViewUtils.dimBehind does the same with 0.6.
        params.dimAmount = 0.5f
        val wm = popup.contentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Pushes the changed flags to the window already on screen, which needs the view to be
        // attached.
        wm.updateViewLayout(container, params)
    }

    /**
     * This alias and the next only add dimming; neither resizes the popup nor makes it full
     * screen.
     */
    @JvmStatic
    fun fitPopupWindow(popup: PopupWindow) = adjustPopup(popup)

    @JvmStatic
    fun applyFullScreen(popup: PopupWindow) = adjustPopup(popup)

    // Margins, insets and padding

    @JvmStatic
    fun applyTopInset(view: View, inset: Int) {
        // Only a view whose parent gives MarginLayoutParams is changed; any other is left alone.
        // The margin is set, not added to, and writing layoutParams back makes the view request a
        // new layout.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = inset
        view.layoutParams = params
    }

    @JvmStatic
    fun applyBottomMargin(view: View, margin: Int) {
        // Same rules as applyTopInset: MarginLayoutParams only, the value replaces the old margin.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.bottomMargin = margin
        view.layoutParams = params
    }

    /**
     * Sets a bottom margin, not padding, despite taking an inset.
     */
    @JvmStatic
    fun applyBottomInset(view: View, inset: Int) = applyBottomMargin(view, inset)

    /** Pads the view's bottom by the navigation bar. */
    @JvmStatic
    fun applyInsets(view: View) {
        // Root insets are null until the view is attached to a window, and then nothing happens.
        // The bottom padding is replaced rather than added to, so repeated calls do not stack.
        val insets = ViewCompat.getRootWindowInsets(view) ?: return
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
    }

    /**
     * Keeps the other three sides of padding as they are.
     */
    @JvmStatic
    fun setTopPadding(view: View, padding: Int) =
        view.setPadding(view.paddingLeft, padding, view.paddingRight, view.paddingBottom)

    /**
     * Keeps the other three sides of padding as they are.
     */
    @JvmStatic
    fun setBottomPadding(view: View, padding: Int) =
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, padding)

    // Views shown by height animations

    /** Makes the views take part in layout while still transparent, so they can be measured. */
    @JvmStatic
    fun prepareForMeasure(views: List<View>) = showViews(views)

    /**
     * Alpha 0 with VISIBLE keeps the views unseen but laid out, so their height can be read; the
     * caller has to raise alpha to show them.
     */
    @JvmStatic
    fun showViews(views: List<View>) {
        for (view in views) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
        }
    }

    /**
     * GONE frees the views' space; their alpha is left as it was.
     */
    @JvmStatic
    fun hideViews(views: List<View>) {
        for (view in views) view.visibility = View.GONE
    }

    /** Heights of the visible views with their vertical margins. */
    @JvmStatic
    fun totalHeight(views: List<View>): Int {
        // Only GONE views are skipped; INVISIBLE ones still count. height stays 0 until a layout
        // pass has run. Two views of 100 px, each with 8 px top and bottom margins, give 232.
        var total = 0
        for (view in views) {
            if (view.visibility == View.GONE) continue
            total += view.height
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { total += it.topMargin + it.bottomMargin }
        }
        return total
    }

    // Images

    @JvmStatic
    fun loadImage(activity: Activity, url: String?, imageView: ImageView) {
        // Glide.with rejects a destroyed activity, so a late call after the screen closes returns
        // without loading anything.
        if (activity.isDestroyed || activity.isFinishing) return
        Glide.with(activity).load(url).centerCrop().into(imageView)
    }

    /**
     * Same centre-cropped load as loadImage.
     */
    @JvmStatic
    fun loadCoverImage(activity: Activity, url: String?, imageView: ImageView) = loadImage(activity, url, imageView)

    @JvmStatic
    fun loadLogo(activity: Activity, url: String?, imageView: ImageView) {
        // Same lifecycle guard as loadImage, but the picture is cropped to a circle.
        if (activity.isDestroyed || activity.isFinishing) return
        Glide.with(activity).load(url).circleCrop().into(imageView)
    }

    @JvmStatic
    fun loadLogoImage(activity: Activity, url: String?, imageView: ImageView) = loadLogo(activity, url, imageView)

    /** Cancels a pending load and empties the view, for recycled rows. */
    @JvmStatic
    fun clearImage(imageView: ImageView) {
        // Clearing cancels any pending request for this view, so a late result from an earlier
        // binding cannot land in a reused row; setting null then empties it.
        Glide.with(imageView).clear(imageView)
        imageView.setImageDrawable(null)
    }

    /**
     * This alias and the next only call clearImage.
     */
    @JvmStatic
    fun clear(imageView: ImageView) = clearImage(imageView)

    @JvmStatic
    fun prepareImageView(imageView: ImageView) = clearImage(imageView)

    // Text checks

    @JvmStatic
    fun isEmptyText(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isTextEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isEmptyUrl(url: String?): Boolean = url.isNullOrEmpty()

    /**
     * True for null or empty text, the same result as isEmptyText.
     */
    @JvmStatic
    fun hasValue(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /** A user without a store URL is a consumer. */
    @JvmStatic
    fun isConsumerUrl(url: String?): Boolean = url.isNullOrEmpty()

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun isEmailBlank(email: CharSequence?): Boolean = email.isNullOrBlank()

    @JvmStatic
    fun isEmailInvalid(email: CharSequence?): Boolean =
        email.isNullOrBlank() || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    @JvmStatic
    fun isInvalidEmail(email: CharSequence?): Boolean = isEmailInvalid(email)

    /**
     * The prefix match is case-sensitive; null gives false.
     */
    @JvmStatic
    fun isBlobUrl(url: String?): Boolean = url != null && url.startsWith("blob:")

    // Items

    @JvmStatic
    fun isAvailable(item: Item): Boolean = item.itemsAvailable > 0

    /**
     * Needs stock above zero, and a state that is either missing or ACTIVE: 2 left with
     * SALES_ENDED is not active, while 2 left with no state is.
     */
    @JvmStatic
    fun isActive(item: Item): Boolean =
        isAvailable(item) && (item.itemState == null || item.itemState == ItemState.ACTIVE)

    /** The reserve bar at the bottom of the item screen shows while the item can be bought. */
    @JvmStatic
    fun isBottomNavShown(item: Item): Boolean = isActive(item)

    /**
     * A missing name gives an empty string.
     */
    @JvmStatic
    fun getItemName(context: Context, item: Item): String = item.information.name.orEmpty()

    @JvmStatic
    fun formatItemTitle(context: Context, item: Item): String = getItemName(context, item)

    /** "Sold out" without stock, otherwise the count left. */
    @JvmStatic
    @JvmOverloads
    fun getStockText(context: Context, item: Item, showTime: Boolean = true): String =
        if (item.itemsAvailable <= 0) context.getString(R.string.discover_sold_out_title)
        else context.resources.getQuantityString(R.plurals.item_stock_left, item.itemsAvailable, item.itemsAvailable)

    /**
     * getStockText above treats zero or negative stock as sold out; otherwise the count is both
     * the plural selector and the format argument, so 1 picks the singular form with 1 filled in.
     */
    @JvmStatic
    fun formatStockText(context: Context, item: Item): String = getStockText(context, item)

    @JvmStatic
    fun getStockDescription(context: Context, item: Item): String = getStockText(context, item)

    /** A rounded label, green while in stock and grey when sold out or idle. */
    @JvmStatic
    @JvmOverloads
    fun getStockBackground(context: Context, item: Item, isIdle: Boolean = false): Drawable {
        // Idle wins over stock: an idle item is grey even with items left. The 12 dp corner radius
        // goes through dpToPx.
        val colorRes = if (isIdle || !isAvailable(item)) R.color.gray else R.color.brand_green_dark
        return GradientDrawable().apply {
            cornerRadius = dpToPx(12).toFloat()
            setColor(ContextCompat.getColor(context, colorRes))
        }
    }

    /**
     * Never idle, so the colour follows stock alone.
     */
    @JvmStatic
    fun stockBackground(context: Context, item: Item): Drawable = getStockBackground(context, item)

    /** The subtitle of an item that can no longer be bought. */
    @JvmStatic
    @JvmOverloads
    fun getStatusText(context: Context, item: Item, showTime: Boolean = false, maxLines: Int = 0): String =
        if (item.itemState == ItemState.SALES_ENDED) context.getString(R.string.item_sales_ended)
        else context.getString(R.string.discover_sold_out_title)

    /**
     * Any state other than SALES_ENDED, null included, gives the sold-out text.
     */
    @JvmStatic
    @JvmOverloads
    fun formatStateSubtitle(context: Context, item: Item, showTime: Boolean = false, maxLines: Int = 0): String =
        getStatusText(context, item, showTime, maxLines)

    // Device state

    @JvmStatic
    fun isOnline(context: Context): Boolean {
        // Each missing piece (no service, no active network, no capabilities) gives false. Only
        // the internet capability of the active network is checked, not whether that network was
        // validated.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = isOnline(context)

    @JvmStatic
    fun isConnected(context: Context): Boolean = isOnline(context)

    @JvmStatic
    fun isAccessibilityEnabled(context: Context): Boolean {
        val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager ?: return false
        // Both must hold, so an enabled accessibility service without touch exploration does not
        // count.
        return am.isEnabled && am.isTouchExplorationEnabled
    }

    /**
     * Any result other than SUCCESS, including one an update could fix, counts as unavailable.
     */
    @JvmStatic
    fun isGooglePlayServicesAvailable(activity: Activity): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS

    /** The device's country: the SIM's, else the network's, else the locale's, in upper case. */
    @JvmStatic
    fun trackingConsentCountry(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // takeIf turns empty ISO codes into null, so an empty SIM value falls through to the
        // network and then to the locale: SIM "", network "se" gives "SE".
        val iso = tm?.simCountryIso?.takeIf { it.isNotEmpty() }
            ?: tm?.networkCountryIso?.takeIf { it.isNotEmpty() }
            ?: localeCountry(context.resources.configuration)
        // Locale.ROOT keeps case mapping independent of the user's language, so letters such as
        // "i" always become "I".
        return iso.uppercase(Locale.ROOT)
    }

    /**
     * False only when the SIM, network and locale all give no country.
     */
    @JvmStatic
    fun isTrackingAvailable(context: Context): Boolean = trackingConsentCountry(context).isNotEmpty()

    /** The list's entry for the device's country, else the first one. */
    @JvmStatic
    fun pickCountry(context: Context, countries: List<Country>): Country? {
        val iso = trackingConsentCountry(context)
        // Matches ISO codes without regard to case; with no match the first entry is used, and an
        // empty list gives null.
        return countries.firstOrNull { it.iso.equals(iso, ignoreCase = true) } ?: countries.firstOrNull()
    }

    /**
     * Uses the configuration's first locale, and the JVM default only when the configuration lists
     * none.
     */
    private fun localeCountry(configuration: Configuration): String =
        if (configuration.locales.isEmpty) Locale.getDefault().country else configuration.locales[0].country

    // Errors

    /** A toast for a failed request: no connection, or busy servers (then logged). */
    @JvmStatic
    fun showError(context: Context, error: Throwable?) {
        // The error is logged only when the device is online; offline failures show the connection
        // toast and nothing is logged.
        if (!isOnline(context)) {
            Toast.makeText(context, R.string.generic_error_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, R.string.generic_error_servers_are_busy, Toast.LENGTH_SHORT).show()
            if (error != null) logError(error)
        }
    }

    @JvmStatic
    fun handleError(context: Context, error: Throwable?) = showError(context, error)

    @JvmStatic
    fun logError(error: Throwable) {
        // Writes to Logcat under TAG with the stack trace; the message may be null.
        Log.e(TAG, error.message, error)
    }

    /**
     * This alias and the two after it only log to Logcat through logError.
     */
    @JvmStatic
    fun logException(error: Throwable) = logError(error)

    @JvmStatic
    fun reportError(error: Throwable) = logError(error)

    @JvmStatic
    fun reportException(error: Throwable) = logError(error)
}
