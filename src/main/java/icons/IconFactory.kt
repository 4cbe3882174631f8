package icons

import android.content.Context

/**
 * Holds the context the map's marker icons are drawn with.
 */
class IconFactory(val context: Context, val style: Int)
