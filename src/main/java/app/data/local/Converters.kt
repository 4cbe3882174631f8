/*
 * Room type converters store ContextType and OrderState as text, and two helpers turn a whole
 * Order into JSON and back.
 */
package app.data.local

import androidx.room.TypeConverter
import app.tracking.ContextType
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderState
import kotlinx.serialization.json.Json

class Converters {
    /**
     * Stores toString(), which toContextType matches against the enum names while ignoring case.
     */
    @TypeConverter
    fun fromContextType(contextType: ContextType?): String? = contextType?.toString()

    /** Unknown stored names fall back to DISCOVER. */
    @TypeConverter
    fun toContextType(name: String): ContextType =
        ContextType.values().firstOrNull { it.name.equals(name, true) } ?: ContextType.DISCOVER

    /**
     * Stores the enum name, which toOrderState must match exactly; a name with no match reads back
     * as null.
     */
    @TypeConverter
    fun fromOrderState(state: OrderState?): String? = state?.name

    @TypeConverter
    fun toOrderState(name: String?): OrderState? = name?.let { value -> OrderState.values().firstOrNull { it.name == value } }

    /** An order row keeps the whole order as JSON beside the columns its queries use. */
    fun orderToJson(order: Order): String = json.encodeToString(Order.serializer(), order)

    /**
     * Throws on malformed JSON; unknown fields are ignored.
     */
    fun orderFromJson(value: String): Order = json.decodeFromString(Order.serializer(), value)

    private val json = Json { ignoreUnknownKeys = true }
}
