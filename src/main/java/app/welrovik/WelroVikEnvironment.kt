/*
 * Groups what the presenter needs from the platform: image loading, screen height, sharing and
 * per-user stored flags.
 */
package app.welrovik

import android.net.Uri
import app.share.ShareHelper

interface WelroVikEnvironment {
    fun loadShareableImage(url: String, consumer: androidx.core.util.Consumer<Uri>)

    val screenHeight: Float

    val shareService: ShareHelper

    fun markAsShown()

    fun saveMonth(month: Int)
}
