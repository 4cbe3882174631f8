package app.json

import kotlinx.serialization.Serializable

/**
 * Base class for JSON values whose text form is given by [describe].
 */
@Serializable(with = JsonLiteralSerializer::class)
public abstract class JsonLiteral internal constructor() : JsonElement() {

    /** Text that [toString] returns. */
    public abstract fun describe(): String

    /**
     * Subclasses set their text only through describe, and toString forwards to it.
     */
    override fun toString(): String = describe()
}
