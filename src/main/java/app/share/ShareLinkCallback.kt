package app.share

import com.facebook.FacebookCallback
import com.facebook.FacebookException

/**
 * Callback for the share link dialog; runs the completion on every outcome.
 */
class ShareLinkCallback(val completion: Runnable) :
    FacebookCallback<com.facebook.share.Sharer.Result> {
    /**
     * Errors are not reported separately; they end the flow the same way as success.
     */
    override fun onError(error: FacebookException) {
        completion.run()
    }

    override fun onCancel() {
        completion.run()
    }

    override fun onSuccess(result: com.facebook.share.Sharer.Result) {
        completion.run()
    }
}
