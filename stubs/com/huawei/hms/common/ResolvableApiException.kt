// Stand-in for Huawei HMS Base's ResolvableApiException, which no Maven registry serves: an error
// that carries the PendingIntent which resolves it.
package com.huawei.hms.common

import android.app.Activity
import android.app.PendingIntent
import android.content.IntentSender

class ResolvableApiException(val resolution: PendingIntent) : Exception() {
    @Throws(IntentSender.SendIntentException::class)
    fun startResolutionForResult(activity: Activity, requestCode: Int) {
        activity.startIntentSenderForResult(resolution.intentSender, requestCode, null, 0, 0, 0)
    }
}
