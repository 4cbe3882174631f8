// Stand-in for Huawei HMS Ads Kit's OAID client, which no Maven registry serves. Without HMS Core
// on the device the SDK has no identifier to give and throws, as this does.
package com.huawei.hms.ads.identifier

import android.content.Context
import java.io.IOException

object AdvertisingIdClient {
    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    /**
     * Throws even on devices that have HMS Core.
     */
    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info = throw IOException("HMS Core is not installed")
}
