/*
 * Turns an OkHttp response body into a value of type T by handing it and its deserializer to the
 * SerialFormat; IOException can propagate.
 */
package norsaria

import java.io.IOException
import retrofit2.Converter

internal class ResponseBodyConverter<T : Any>(
        private val type: kotlinx.serialization.DeserializationStrategy<T>,
        private val format: SerialFormat
) : Converter<okhttp3.ResponseBody, T> {
    @Throws(IOException::class)
    override fun convert(value: okhttp3.ResponseBody): T {
        return format.deserialize(type, value)
    }
}
