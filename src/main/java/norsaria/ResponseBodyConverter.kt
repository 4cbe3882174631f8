package norsaria

import java.io.IOException
import xo.f_2

/**
 * Delegates to the format; any IOException it throws reaches the caller.
 */
internal class ResponseBodyConverter<T : Any>(
        private val type: am.a<T>,
        private val format: SerialFormat
) : f_2<um.c0_2, T> {
    @Throws(IOException::class)
    override fun a(value: um.c0_2): T {
        return format.deserialize(type, value)
    }
}
