/*
 * Builds the Retrofit service that every backend request goes through. It sits on an OkHttp client
 * with timeouts, an environment-list redirect, token handling and logging. The companion holds the
 * shared client, the server it targets and the JSON settings, and getInstance creates the client
 * on first use. The server is read from settings only while currentServer is null, so a new
 * instance keeps the current one. Setting currentServer and then calling setInstance(null) makes
 * the next getInstance point at the new server.
 */
package api

import android.content.Context
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import app.util.TokenUtil
import com.app.tgtg.model.remote.EnvironmentListResult
import com.app.tgtg.model.remote.Server
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import norsaria.SerialFormat
import norsaria.SerializationConverterFactory
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Invocation
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ApiClient(enableLogging: Boolean = true, enableTokenInjection: Boolean = true) {

    @JvmField
    val service: TgtgApiService

    @JvmField
    val apiService: TgtgApiService

    val api: TgtgApiService get() = service

    val tgtgApiService: TgtgApiService get() = service

    init {
        // When the setting holds no server JSON, a default Server() is used.
        if (currentServer == null) {
            currentServer = AppSettings2.appsettings.getString("currentServer", null)
                ?.let { json.decodeFromString(Server.serializer(), it) } ?: Server()
        }
        // OkHttp runs application interceptors in the order they are added: the latency delay, the
        // environment redirect, the token step, then logging, which therefore sees the final URL.
        val builder = httpConfig.configure(OkHttpClient.Builder())
        builder.addInterceptor(environmentListInterceptor)
        if (enableTokenInjection) builder.addInterceptor(tokenInterceptor)
        if (enableLogging) builder.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
        // Retrofit fixes the base URL here, so a later change of currentServer only takes effect
        // in a new ApiClient.
        service = Retrofit.Builder()
            .baseUrl(baseUrl(currentServer!!))
            .client(builder.build())
            .addConverterFactory(SerializationConverterFactory("application/json".toMediaType(), SerialFormat.JsonFormat(json)))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(TgtgApiService::class.java)
        // service and apiService hold the same object, which the api and tgtgApiService getters
        // also return.
        apiService = service
    }

    class HttpConfig {
        /**
         * Shared by the API client and image loading: timeouts and the debug latency.
         */
        fun configure(builder: OkHttpClient.Builder): OkHttpClient.Builder =
            builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    if (artificialLatency > 0) Thread.sleep(artificialLatency.toLong())
                    // The delay above blocks the OkHttp thread running the call before it
                    // proceeds; with artificialLatency at 0 nothing waits.
                    chain.proceed(chain.request())
                }
    }

    companion object {
        @JvmField
        var instance: ApiClient? = null

        @JvmField
        var currentServer: Server? = null

        var cachedEnvironment: EnvironmentListResult? = null

        /** Extra delay in milliseconds before each request, set from the debug menu. */
        var artificialLatency = 0

        val httpConfig = HttpConfig()

        val json = Json { ignoreUnknownKeys = true }

        var client: ApiClient?
            get() = instance
            set(value) { instance = value }

        var server: Server?
            get() = currentServer
            set(value) { currentServer = value }

        val service: TgtgApiService get() = getInstance().service

        /**
         * Creates the client with logging and token injection on the first call and keeps it in
         * instance for later calls.
         */
        @JvmStatic
        @JvmOverloads
        fun getInstance(context: Context? = null): ApiClient =
            instance ?: ApiClient(true, true).also { instance = it }

        @JvmStatic
        fun setInstance(instance: ApiClient?) {
            Companion.instance = instance
        }

        /**
         * Runs one service method on the shared client with its argument, for example
         * request(body) { getFavoritesBucket(it) }.
         */
        suspend fun <A, R> request(argument: A, call: suspend TgtgApiService.(A) -> R): R =
            getInstance().service.call(argument)

        private fun baseUrl(server: Server): String {
            val domain = server.domain.orEmpty()
            val url = if (domain.startsWith("http")) domain else "https://$domain"
            return if (url.endsWith("/")) url else "$url/"
        }

        // The environment list has an absolute URL of its own; the "environmentListUrl" setting
        // points it elsewhere.
        private val environmentListInterceptor = Interceptor { chain ->
            val request = chain.request()
            val target = AppSettings2.appsettings.getString("environmentListUrl", null)
            // The redirect applies only to the Retrofit method named getEnvironmentList and only
            // when the setting is present. The setting must hold a full URL, as toHttpUrl throws
            // on anything else.
            if (target != null && request.tag(Invocation::class.java)?.method()?.name == "getEnvironmentList") {
                chain.proceed(request.newBuilder().url(target.toHttpUrl()).build())
            } else {
                chain.proceed(request)
            }
        }

        // A refresh goes through this client too, so it is the one request that skips the check.
        private val tokenInterceptor = Interceptor { chain ->
            val request = chain.request()
            // The "!= true" test also validates requests that carry no Retrofit Invocation tag.
            // runBlocking holds the OkHttp thread until validation ends.
            if (request.tag(Invocation::class.java)?.method()?.name?.startsWith("refreshToken") != true) {
                runBlocking { TokenUtil.validateToken() }
            }
            // The token is read after validation, so one renewed there is the one sent. A null or
            // empty token sends the request without an Authorization header.
            val token = UserDataManager.getAccessToken()
            chain.proceed(
                if (token.isNullOrEmpty()) request
                else request.newBuilder().header("Authorization", "Bearer $token").build()
            )
        }
    }
}
