/*
 * Turns a Retrofit request value into an OkHttp request body by passing it, with its serializer
 * and the fixed media type, to the shared SerialFormat.
 */
package norsaria

import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType
import retrofit2.Converter

internal class RequestBodyConverter<T : Any>(
        private val mediaType: MediaType,
        private val saver: SerializationStrategy<T>,
        private val format: SerialFormat
) : Converter<T, okhttp3.RequestBody> {
    override fun convert(value: T): okhttp3.RequestBody {
        return format.serialize(mediaType, saver, value)
    }
}
