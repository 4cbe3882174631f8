/*
 * Configures Glide for the app: logging is limited to errors, and URL images are fetched through
 * an OkHttp client set up by the shared API HTTP configuration.
 */
package com.app.tgtg.util

import android.content.Context
import android.util.Log
import api.ApiClient
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream
import okhttp3.OkHttpClient
import com.bumptech.glide.load.model.GlideUrl

@GlideModule
class TgtgGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.ERROR)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val client = OkHttpClient.Builder()
        // The shared API settings are applied to the builder before it is built, so image loads
        // use the same client settings that the API client applies.
        ApiClient.httpConfig.configure(client)
        // This routes GlideUrl model loads to an InputStream through OkHttp, using the configured
        // client built once here.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(
                client.build()
            )
        )
    }
}
