/*
 * A Retrofit converter factory that looks up a kotlinx serializer for each reflective body Type in
 * the format's SerializersModule, then wraps it with the shared media type and format.
 */
package norsaria

import java.lang.reflect.Type
import kotlinx.serialization.serializer
import okhttp3.MediaType
import retrofit2.Converter
import retrofit2.Retrofit

internal class SerializationConverterFactory(
        private val mediaType: MediaType,
        private val format: SerialFormat
) : Converter.Factory() {
    override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<Annotation>,
            methodAnnotations: Array<Annotation>,
            retrofit: Retrofit
    ): Converter<*, okhttp3.RequestBody> =
            RequestBodyConverter(mediaType, format.serializersModule.serializersModule.serializer(type), format)

    override fun responseBodyConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
    ): Converter<okhttp3.ResponseBody, *>? =
            ResponseBodyConverter(format.serializersModule.serializersModule.serializer(type), format)
}
