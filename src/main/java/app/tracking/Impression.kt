/*
 * Serves as both the database row and the serializable payload for one impression; the database id
 * exists only locally.
 */
package app.tracking

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** One item seen on screen, kept in the local database until it is posted. */
@Serializable
@Entity(tableName = "impressions")
class Impression(
    @JvmField val sessionId: String?,
    @JvmField val timeStampUtc: String?,
    @JvmField val timeStampLocal: String?,
    @JvmField val itemId: String?,
    @JvmField val contextType: ContextType?,
    @JvmField val itemStock: Int,
    @JvmField val discoverBucketId: String?,
    @JvmField val itemPositionHorizontal: Int?,
    @JvmField val itemPositionVertical: Int?,
    @JvmField val coverPictureId: String?,
    @JvmField val logoPictureId: String?,
    @JvmField val deeplinkId: String?,
    @JvmField val platform: String?,
    @JvmField val version: String?,
    @JvmField val storeName: String?,
) {
    /**
     * Transient keeps the local id out of the serialized form. A value of 0 tells Room to assign a
     * new id on insert.
     */
    @Transient
    @PrimaryKey(autoGenerate = true)
    @JvmField
    var id: Long = 0

    /**
     * This and localTimestamp are read-only aliases of the constructor timestamps.
     */
    val utcTimestamp: String? get() = timeStampUtc

    val localTimestamp: String? get() = timeStampLocal
}
