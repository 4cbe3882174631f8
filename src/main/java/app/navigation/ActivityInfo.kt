package app.navigation

import android.app.Activity

/**
 * The screen a post-purchase prompt runs in, with the receipt id it goes on with.
 */
class ActivityInfo(val activity: Activity, val info: String?)
