/*
 * Saves a story image through the view model's share helper, then on the main thread posts a
 * Snapchat share intent to shareIntent.
 */
package app.tasks

import com.app.tgtg.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareSnapChatAction(private val viewModel: PurchaseSuccessViewModel) {

    suspend operator fun invoke() {
        val uri = viewModel.shareFactory!!.saveShareImage(R.drawable.insta_story_clean)
        withContext(Dispatchers.Main) {
            viewModel.shareIntent.setValue(viewModel.shareFactory!!.createSnapchatIntent(uri));
        }
    }
}
