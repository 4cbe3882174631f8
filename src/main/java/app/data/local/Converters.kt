package app.data.local

import androidx.room.TypeConverter
import app.tracking.ContextType

class Converters {
    @TypeConverter
    fun fromContextType(contextType: ContextType?): String? = contextType?.toString()

    /** Unknown stored names fall back to DISCOVER. */
    @TypeConverter
    fun toContextType(name: String): ContextType =
        ContextType.values().firstOrNull { it.name.equals(name, true) } ?: ContextType.DISCOVER
}
