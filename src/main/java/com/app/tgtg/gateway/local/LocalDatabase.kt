/*
 * Declares the Room database over the Impression and Order entities, with Converters for column
 * types, and gives out one shared instance per process. getInstance builds it lazily under a lock,
 * and the DAO accessors are filled in by the generated subclass.
 */
package com.app.tgtg.gateway.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.data.local.BioDataSource
import app.data.local.Converters
import app.data.local.DaoImpression
import app.data.local.DaoOrder
import app.tracking.Impression
import com.app.tgtg.model.remote.Order

/** The app's Room database; its implementation is LocalDatabase_Impl. */
@Database(entities = [Impression::class, Order::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class LocalDatabase : RoomDatabase() {
    abstract fun impressionDao(): DaoImpression

    abstract fun bioDataSource(): BioDataSource

    abstract fun orderDao(): DaoOrder

    companion object {
        /**
         * Volatile lets the unlocked first read see an instance that another thread published.
         */
        @Volatile
        private var instance: LocalDatabase? = null

        fun getInstance(context: Context): LocalDatabase =
            instance ?: synchronized(this) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a database. applicationContext keeps the singleton from holding an
                // Activity.
                instance ?: Room.databaseBuilder(context.applicationContext, LocalDatabase::class.java, "local_database")
                    .build()
                    .also { instance = it }
            }

        fun get(context: Context): LocalDatabase = getInstance(context)
    }
}
