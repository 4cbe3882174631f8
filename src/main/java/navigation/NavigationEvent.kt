/*
 * Describes screen changes as data. An activity event builds its intent from a class and extras
 * and carries flags, and a dialog event creates its fragment by reflection.
 */
package navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** A screen change a view model asks its activity to make. */
abstract class NavigationEvent

/** Starts activityClass with bundle as extras; the flags tell the activity what to do with itself. */
class ActivityNavigationEvent @JvmOverloads constructor(
    @JvmField val activityClass: Class<*>,
    @JvmField val bundle: Bundle? = null,
    @JvmField val clearTask: Boolean = false,
    @JvmField val finishCurrent: Boolean = false,
    @JvmField val animate: Boolean = false,
    @JvmField val slideFromLeft: Boolean = false,
    @JvmField val forResult: Boolean = false,
) : NavigationEvent() {
    /**
     * finishAffinity and finishTask mirror clearTask and finishCurrent under other names.
     */
    @JvmField val finishAffinity = clearTask
    @JvmField val finishTask = finishCurrent

    fun createIntent(context: Context): Intent = Intent(context, activityClass).also { intent ->
        bundle?.let { intent.putExtras(it) }
    }
}

/** Shows a dialog fragment of dialogClass. */
class DialogNavigationEvent(@JvmField val dialogClass: Class<*>) : NavigationEvent() {
    /**
     * Needs a callable no-argument constructor and a DialogFragment subclass; otherwise reflection
     * or the cast throws.
     */
    fun createDialog(): DialogFragment = dialogClass.getDeclaredConstructor().newInstance() as DialogFragment
}
