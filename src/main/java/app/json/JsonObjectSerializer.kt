/*
 * Reads and writes JsonObject through a map serializer built from a String key serializer and
 * JsonElementSerializer, taken from SerializerRegistry. Both directions first pass the encoder or
 * decoder to requireJsonEncoder or requireJsonDecoder. Only then does the map serializer run.
 */
package app.json

import app.jsonsupport.requireJsonDecoder
import app.jsonsupport.requireJsonEncoder
import app.split.SerializerRegistry
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object JsonObjectSerializer : KSerializer<JsonObject> {

    /**
     * Every descriptor member comes from the map serializer's descriptor except serialName, which
     * is fixed to the kotlinx JsonObject name.
     */
    private object JsonObjectDescriptor : SerialDescriptor by SerializerRegistry.mapSerializer(SerializerRegistry.stringSerializer(String.Companion), JsonElementSerializer).descriptor {
        @ExperimentalSerializationApi
        override val serialName: String = "kotlinx.serialization.json.JsonObject"
    }

    override val descriptor: SerialDescriptor = JsonObjectDescriptor

    override fun deserialize(decoder: Decoder): JsonObject {
        requireJsonDecoder(decoder)
        // The decoded map becomes the new object's content as it is.
        return JsonObject(SerializerRegistry.mapSerializer(SerializerRegistry.stringSerializer(String.Companion), JsonElementSerializer).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonObject) {
        requireJsonEncoder(encoder)
        // The object itself is passed as the map, which works because JsonObject is a Map through
        // delegation to content.
        SerializerRegistry.mapSerializer(SerializerRegistry.stringSerializer(String.Companion), JsonElementSerializer).serialize(encoder, value)
    }
}
