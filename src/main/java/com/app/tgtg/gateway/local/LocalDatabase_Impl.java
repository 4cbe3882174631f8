/*
 * Builds the SQLite side of LocalDatabase. createOpenHelper wires a RoomOpenHelper delegate that
 * creates, drops and opens the three tables, and passes it to the configured open-helper factory.
 * The invalidation tracker watches the same three tables, so observers learn of writes to any of
 * them. clearAllTables empties every table in one transaction, then checkpoints the write-ahead
 * log and vacuums. Each DAO accessor builds its DAO once, on first use, so all callers share one
 * DAO per database instance.
 */
package com.app.tgtg.gateway.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.local.BioDataDao;
import app.data.local.BioDataSource;
import app.data.local.DaoImpression;
import app.data.local.DaoOrder;
import app.data.local.ImpressionDao;
import app.data.local.OrderDao;

import java.util.HashMap;

public final class LocalDatabase_Impl extends LocalDatabase {
    /**
     * Written into room_master_table on create and passed to RoomOpenHelper twice, which checks it
     * against the stored row when an existing file is opened.
     */
    private static final String IDENTITY_HASH = "8c2e4a1f6b3d5e7a9c0b2d4f6a8e1c3b";

    private volatile DaoImpression impressionDao;
    private volatile BioDataSource bioDataSource;
    private volatile DaoOrder orderDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(1) carries schema version 1, matching the @Database annotation; RoomOpenHelper
        // uses it to choose between create, migrate and destructive drop.
        SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS makes a repeated create harmless. id autoincrements, so each
                // inserted impression gets a new row id; itemStock is the only required column
                // besides the key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `impressions` (`sessionId` TEXT, `timeStampUtc` TEXT, `timeStampLocal` TEXT, `itemId` TEXT, `contextType` TEXT, `itemStock` INTEGER NOT NULL, `discoverBucketId` TEXT, `itemPositionHorizontal` INTEGER, `itemPositionVertical` INTEGER, `coverPictureId` TEXT, `logoPictureId` TEXT, `deeplinkId` TEXT, `platform` TEXT, `version` TEXT, `storeName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `biodata` (`id` TEXT NOT NULL, `secret` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Orders key on orderId and keep the whole order in json, while state and
                // needsSync are their own columns and can be filtered on without parsing the json.
                db.execSQL("CREATE TABLE IF NOT EXISTS `orderentity` (`orderId` TEXT NOT NULL, `state` TEXT, `needsSync` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`orderId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 keeps exactly one master row, replaced rather than added on
                // every create.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs when Room falls back to a destructive migration; callbacks are told only
                // after all three tables are gone.
                db.execSQL("DROP TABLE IF EXISTS `impressions`");
                db.execSQL("DROP TABLE IF EXISTS `biodata`");
                db.execSQL("DROP TABLE IF EXISTS `orderentity`");
                // The callback list may be null, so every loop over it is guarded.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the open connection on the RoomDatabase base class and starts
                // invalidation tracking on it before any user callback sees the database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Before a migration runs, removes Room's FTS content-sync triggers so the
                // migration can change the tables they point at.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Reports every schema as valid without reading it, so an existing file is
                // accepted once its identity hash matches.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The file name comes from config.name, which is "local_database" when built through
        // LocalDatabase.getInstance.
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(openCallback)
            .build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so there are no shadow tables or views, and observers are keyed by
        // these three table names.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "impressions", "biodata", "orderentity");
    }

    @Override
    public void clearAllTables() {
        // Getting the writable database first makes sure a connection is open before the
        // transaction starts.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All three deletes commit together; if one throws, setTransactionSuccessful is
            // skipped and endTransaction rolls every delete back.
            beginTransaction();
            db.execSQL("DELETE FROM `impressions`");
            db.execSQL("DELETE FROM `biodata`");
            db.execSQL("DELETE FROM `orderentity`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs even after a failure. A full checkpoint writes the log back into the main file,
            // so VACUUM can give the freed pages back.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DaoImpression impressionDao() {
        // The unlocked check keeps later calls free of the lock, and the volatile field makes the
        // finished DAO visible to other threads.
        if (impressionDao == null) {
            synchronized (this) {
                // Checked again under the lock so two first callers do not build two DAOs; the two
                // accessors below follow the same pattern.
                if (impressionDao == null) {
                    impressionDao = new ImpressionDao(this);
                }
            }
        }
        return impressionDao;
    }

    @Override
    public BioDataSource bioDataSource() {
        if (bioDataSource == null) {
            synchronized (this) {
                if (bioDataSource == null) {
                    // Callers get the BioDataSource interface, backed by a BioDataDao.
                    bioDataSource = new BioDataDao(this);
                }
            }
        }
        return bioDataSource;
    }

    @Override
    public DaoOrder orderDao() {
        if (orderDao == null) {
            synchronized (this) {
                if (orderDao == null) {
                    orderDao = new OrderDao(this);
                }
            }
        }
        return orderDao;
    }
}
