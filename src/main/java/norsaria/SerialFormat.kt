/*
 * Abstracts a serialization format behind decode-from-response and encode-to-request operations
 * that the Retrofit converters call. JsonFormat, the one subclass, wraps a kotlinx StringFormat
 * and works through whole strings in both directions.
 */
package norsaria

import java.io.IOException
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

sealed class SerialFormat {

    abstract val serializersModule: kotlinx.serialization.SerialFormat

    @Throws(IOException::class)
    abstract fun <T> deserialize(loader: DeserializationStrategy<T>, body: ResponseBody): T

    abstract fun <T> serialize(contentType: MediaType, saver: SerializationStrategy<T>, value: T): RequestBody

    class JsonFormat(
            val json: StringFormat
    ) : SerialFormat() {
        @Throws(IOException::class)
        override fun <T> deserialize(loader: DeserializationStrategy<T>, body: ResponseBody): T {
            // body.string() reads the entire response into memory and consumes the body, so it can
            // be decoded only once.
            return json.decodeFromString(loader, body.string())
        }

        override val serializersModule
            get() = json

        override fun <T> serialize(contentType: MediaType, saver: SerializationStrategy<T>, value: T): RequestBody {
            return json.encodeToString(saver, value).toRequestBody(contentType)
        }
    }
}
