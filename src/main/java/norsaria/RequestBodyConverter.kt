package norsaria

import am.g_2
import um.u
import xo.f_2

internal class RequestBodyConverter<T : Any>(
        private val mediaType: u,
        private val saver: g_2<T>,
        private val format: SerialFormat
) : f_2<T, um.z_2> {
    /**
     * Every body is labelled with the media type fixed at construction.
     */
    override fun a(value: T): um.z_2 {
        return format.serialize(mediaType, saver, value)
    }
}
