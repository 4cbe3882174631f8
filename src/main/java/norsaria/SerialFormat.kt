package norsaria

import am.g_2
import am.h_2
import java.io.IOException
import um.c0_2
import um.u
import um.z_2

/**
 * Sealed, so JsonFormat is the only format the converters must handle.
 */
sealed class SerialFormat {

    abstract val serializersModule: am.e_2

    @Throws(IOException::class)
    abstract fun <T> deserialize(loader: am.a<T>, body: um.c0_2): T

    abstract fun <T> serialize(contentType: u, saver: g_2<T>, value: T): um.z_2

    class JsonFormat(
            val json: h_2
    ) : SerialFormat() {
        @Throws(IOException::class)
        override fun <T> deserialize(loader: am.a<T>, body: c0_2): T {
            return json.b(loader, body.f())
        }

        /**
         * The json instance itself serves as the serializers module.
         */
        override val serializersModule
            get() = json

        override fun <T> serialize(contentType: u, saver: g_2<T>, value: T): z_2 {
            // The body is labelled with the content type the caller passes in.
            return z_2.c(contentType, json.c(saver, value))
        }
    }
}
