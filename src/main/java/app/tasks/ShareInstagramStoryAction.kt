/*
 * Saves the Instagram story image through the view model's share helper, then on the main thread
 * posts a story intent to shareIntent.
 */
package app.tasks

import com.app.tgtg.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareInstagramStoryAction(private val viewModel: PurchaseSuccessViewModel) {

    suspend operator fun invoke() {
        // shareFactory must be set before invoking.
        val uri = viewModel.shareFactory!!.saveShareImage(R.drawable.insta_story_clean)
        withContext(Dispatchers.Main) {
            viewModel.shareIntent.setValue(viewModel.shareFactory!!.createInstagramStoryIntent(uri));
        }
    }
}
