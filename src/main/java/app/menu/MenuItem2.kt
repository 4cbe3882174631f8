/*
 * Menu entry contract: integer title and value, an icon, and Context-formatted text.
 */
package app.menu

import android.content.Context

interface MenuItem2 {

    val title: Int

    val value: Int

    fun getIconRes(): Int

    fun format(context: Context): String
}
