/*
 * Converts HTML text to styled Spanned text using legacy mode.
 */
package app.text

import android.text.Spanned
import androidx.core.text.HtmlCompat

object HtmlHelper {
    fun toSpanned(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
