/*
 * Adapts a Runnable to a Facebook share callback, running it on error, cancel and success alike
 * and ignoring the error and result.
 */
package app.share

import com.facebook.FacebookCallback
import com.facebook.FacebookException

class FacebookRunnableCallback(val completion: Runnable) :
    FacebookCallback<com.facebook.share.Sharer.Result> {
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
