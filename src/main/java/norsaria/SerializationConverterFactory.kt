package norsaria

import java.lang.reflect.Type
import um.u
import xo.f_2
import xo.z_2

internal class SerializationConverterFactory(
        private val mediaType: u,
        private val format: SerialFormat
) : f_2.a() {
    /**
     * Every request converter gets this factory's single media type.
     */
    override fun a(
            type: Type,
            parameterAnnotations: Array<Annotation>,
            methodAnnotations: Array<Annotation>,
            retrofit: z_2
    ): f_2<*, um.z_2> =
            RequestBodyConverter(mediaType, al.f_2.q(format.serializersModule.a(), type), format)

    /**
     * Always returns a converter and never null, whatever the type.
     */
    override fun b(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: z_2
    ): f_2<um.c0_2, *>? =
            ResponseBodyConverter(al.f_2.q(format.serializersModule.a(), type), format)
}
