/*
 * Wraps a string-keyed map of JSON elements and answers every map read through it; toString prints
 * a JSON object whose keys go through appendJsonString and whose values print with their own
 * toString.
 */
package app.json

import app.jsontext.appendJsonString
import kotlinx.serialization.Serializable

/**
 * Read-only map of string keys to JSON elements.
 */
@Serializable(with = JsonObjectSerializer::class)
public class JsonObject(
    public val content: Map<String, JsonElement>
) : JsonElement(), Map<String, JsonElement> by content {

    /**
     * Equality is map equality against content, so another JsonObject or any plain Map holding the
     * same entries compares equal.
     */
    override fun equals(other: Any?): Boolean = content == other

    override fun hashCode(): Int = content.hashCode()

    override fun toString(): String {
        return content.entries.joinToString(prefix = "{", postfix = "}", separator = ",", transform = { (k, v) ->
            buildString {
                appendJsonString(k)
                append(':')
                append(v)
            }
        })
    }
}
