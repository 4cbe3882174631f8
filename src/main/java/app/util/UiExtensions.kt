/*
 * Gives Kotlin callers extension and top-level forms that forward straight to DimensionUtils, so
 * each one behaves exactly as its target does. Extensions that would compile to the same JVM
 * signature as a top-level function of the same name carry @JvmName so both can exist in one file.
 * A few helpers have their own logic: a string text watcher, a phone number check and two
 * coroutine launch wrappers.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import com.app.tgtg.model.remote.item.response.Item
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Extension and top-level forms of DimensionUtils' members, as the Kotlin callers write them.

@JvmName("dpToPxOf")
fun Int.dpToPx(): Int = DimensionUtils.dpToPx(this)

fun dpToPx(dp: Int): Int = DimensionUtils.dpToPx(dp)

fun Window.setLightStatusBar(context: Context, colorRes: Int) = DimensionUtils.setStatusBarColor(this, context, colorRes)

fun setStatusBarColor(window: Window, context: Context, colorRes: Int) = DimensionUtils.setStatusBarColor(window, context, colorRes)

/**
 * Renamed for the JVM because it would clash with the top-level loadImage(activity, url,
 * imageView) below.
 */
@JvmName("loadImageOf")
fun Activity.loadImage(url: String?, imageView: ImageView) = DimensionUtils.loadImage(this, url, imageView)

fun loadImage(activity: Activity, url: String?, imageView: ImageView) = DimensionUtils.loadImage(activity, url, imageView)

/**
 * Goes through DimensionUtils.loadLogo, which crops to a circle.
 */
fun Activity.loadRoundedCornersImage(url: String?, imageView: ImageView) = DimensionUtils.loadLogo(this, url, imageView)

fun ImageView.clearImage() = DimensionUtils.clearImage(this)

/**
 * Renamed for the JVM to keep the extension apart from DimensionUtils.totalHeight's static form.
 */
@JvmName("totalHeightOf")
fun List<View>.totalHeight(): Int = DimensionUtils.totalHeight(this)

/**
 * Sets the views to GONE; they stay in their parent.
 */
fun List<View>.removeViews() = DimensionUtils.hideViews(this)

/**
 * Renamed for the JVM because it would clash with the top-level isNetworkAvailable(context) below.
 */
@JvmName("isNetworkAvailableOf")
fun Context.isNetworkAvailable(): Boolean = DimensionUtils.isOnline(this)

fun isNetworkAvailable(context: Context): Boolean = DimensionUtils.isOnline(context)

fun Context.hasInternetConnection(): Boolean = DimensionUtils.isOnline(this)

/**
 * Uses the view's own context for the connectivity check.
 */
fun View.isConnected(): Boolean = DimensionUtils.isOnline(context)

fun isConnected(context: Context): Boolean = DimensionUtils.isOnline(context)

fun Context.isAccessibilityEnabled(): Boolean = DimensionUtils.isAccessibilityEnabled(this)

fun Context.showError(error: Throwable?) = DimensionUtils.showError(this, error)

fun handleError(context: Context, error: Throwable?) = DimensionUtils.showError(context, error)

fun logError(error: Throwable) = DimensionUtils.logError(error)

/**
 * Only writes to Logcat, through DimensionUtils.logError.
 */
fun Throwable.recordException() = DimensionUtils.logError(this)

fun CharSequence?.isEmptyOrNull(): Boolean = this.isNullOrEmpty()

fun CharSequence?.isNullOrEmptyText(): Boolean = this.isNullOrEmpty()

fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

/**
 * True only for a non-null collection with at least one element.
 */
fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty()

fun <T> isNotEmpty(collection: Collection<T>?): Boolean = !collection.isNullOrEmpty()

fun isInvalidEmail(email: CharSequence?): Boolean = DimensionUtils.isEmailInvalid(email)

fun String?.isEmailNotValid(): Boolean = DimensionUtils.isEmailInvalid(this)

/** Fewer than 6 digits, or anything but digits after an optional leading "+". */
fun isInvalidPhoneNumber(phone: String?): Boolean =
    phone == null || !Regex("\\+?[0-9]{6,}").matches(phone.replace(" ", ""))

val Item.itemIsAvailable: Boolean get() = DimensionUtils.isAvailable(this)

fun Context.getItemName(item: Item): String = DimensionUtils.getItemName(this, item)

fun Context.itemNameText(item: Item): String = DimensionUtils.getItemName(this, item)

fun Context.stockText(item: Item): String = DimensionUtils.getStockText(this, item)

fun Context.getStockStatusText(item: Item): String = DimensionUtils.getStockText(this, item)

fun Context.stockBackground(item: Item): Drawable = DimensionUtils.getStockBackground(this, item)

fun Context.getStockStatusBackground(item: Item): Drawable = DimensionUtils.getStockBackground(this, item)

fun View.onClick(action: (View) -> Unit) = setOnClick(action)

/**
 * Each call adds another watcher, and earlier ones keep firing. The action runs after every edit
 * with the whole text, and null text becomes an empty string.
 */
fun EditText.setOnTextChanged(action: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = action(s?.toString().orEmpty())
    })
}

/** Starts the block in the scope without waiting for it. */
fun launchAndForget(scope: CoroutineScope, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    scope.launch(context) { block() }

/**
 * EmptyCoroutineContext adds nothing, so the block runs with the scope's own context. A failure in
 * the block reaches the scope as with any launch; it is not caught here.
 */
fun CoroutineScope.launchAndForget(block: suspend CoroutineScope.() -> Unit): Job = launch(EmptyCoroutineContext) { block() }

fun Throwable.hasHttpStatus(code: Int): Boolean = isHttpStatus(code)

fun Throwable.hasHttpCode(code: Int): Boolean = isHttpStatus(code)
