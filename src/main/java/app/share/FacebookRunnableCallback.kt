package app.share

import com.facebook.FacebookCallback
import com.facebook.FacebookException

/**
 * Runs the completion once for any of error, cancel or success, so callers always continue.
 */
class FacebookRunnableCallback(val completion: Runnable) :
    FacebookCallback<ub.a> {
    override fun onError(error: FacebookException) {
        completion.run()
    }

    override fun onCancel() {
        completion.run()
    }

    override fun onSuccess(result: ub.a) {
        completion.run()
    }
}
