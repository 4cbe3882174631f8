// Stand-in for Huawei HMS framework's ContextCompat, which no Maven registry serves.
package com.huawei.hms.framework.common

import android.content.Context

object ContextCompat {
    @JvmStatic
    fun getSystemService(context: Context?, name: String): Any? = context?.getSystemService(name)
}
