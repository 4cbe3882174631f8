/*
 * Declares the three screen actions used for sharing: a chooser, a plain intent and closing.
 */
package app.welrovik

import android.content.Intent

interface ShareLauncher {
    fun startChooser(intent: Intent)

    fun startIntent(intent: Intent)

    fun closeScreen()
}
