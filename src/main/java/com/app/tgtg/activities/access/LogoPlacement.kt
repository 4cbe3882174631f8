/*
 * Turns decor fitting on, so the system insets content for the system bars.
 */
package com.app.tgtg.activities.access

import android.app.Activity
import androidx.core.view.WindowCompat

/** Keeps the screen's logo and content below the status bar. */
fun Activity.logo_placement() {
    WindowCompat.setDecorFitsSystemWindows(window, true)
}
