/*
 * Empties the impression table of the local database for the given context.
 */
package app.user

import android.content.Context
import com.app.tgtg.gateway.local.LocalDatabase

suspend fun UserService.logoutDatabase(context: Context) {
    LocalDatabase.getInstance(context).impressionDao().clear()
}
