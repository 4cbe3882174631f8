/*
 * Posts a Snapchat share intent on the main thread; needs shareHelper and shareUri set.
 */
package m6

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShareableTriviaViewModel.shareSnapChat() {
    withContext(Dispatchers.Main) {
        shareIntentLiveData.value = shareHelper!!.createSnapchatIntent(shareUri!!)
    }
}
