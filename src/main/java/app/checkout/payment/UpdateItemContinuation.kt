/*
 * Reloads the item on the IO dispatcher and stores it; any Exception goes to errorState.l and item
 * keeps its old value.
 */
package app.checkout.payment

import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.withContext

private suspend fun EmbeddedCheckoutViewModel.updateItem(itemId: String) {
    try {
        item = withContext(IO) {
            fetchItem(itemId)
        }
    } catch (e: Exception) {
        errorState.l(e)
    }
}
