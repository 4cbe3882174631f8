/*
 * Lets a screen ask its host to show a message, given string and drawable resource ids.
 */
package listeners

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A host that shows a short message with an icon, such as "added to favourites".
 */
interface ShowMessageListener {
    fun showMessage(@StringRes textRes: Int, @DrawableRes iconRes: Int)
}
