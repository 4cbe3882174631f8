/*
 * Posts false to the view model's shareFailed. postValue hands it to the main thread, so run may
 * be called from any thread.
 */
package app.main

import app.tasks.PurchaseSuccessViewModel

/**
 * Runs when a share dialog comes back, whatever its outcome: the loading state ends.
 */
class ShareResultAction(private val viewModel: PurchaseSuccessViewModel, private val kind: Int) : Runnable {
    override fun run() {
        viewModel.shareFailed.postValue(false)
    }
}
