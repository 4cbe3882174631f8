/*
 * Room data access for stored impressions: clearing, replacing inserts, bulk update and delete,
 * and a capped read. getBatch chains that read with a replacing insert of the same rows.
 */
package app.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.tracking.Impression

@Dao
interface DaoImpression {
    @Query("DELETE FROM impression")
    suspend fun clear()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(impressions: List<Impression>)

    @Update
    suspend fun updateAll(impressions: List<Impression>)

    @Delete
    suspend fun delete(impressions: List<Impression>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(imp: Impression)

    @Query("SELECT * FROM impression LIMIT :batchSize")
    suspend fun getImpressions(batchSize: Int): List<Impression>

    /**
     * Returns at most batchSize rows, in no set order since the query has no ORDER BY, and writes
     * those same rows back unchanged.
     */
    suspend fun getBatch(batchSize: Int): List<Impression> {
        val impressions = getImpressions(batchSize)
        insertAll(impressions)
        return impressions
    }
}
