/*
 * Persists tracking Impression rows in the impressions table through Room. Each write method wraps
 * its statement in a transaction inside a Callable that CoroutinesRoom.execute runs, and
 * getImpressions reads rows back into Impression objects. The constructor builds every adapter
 * once, and the insert adapter's sixteen-column binding is reused by the update adapter and by
 * insertAll. ContextType is stored as text and mapped back to an enum constant on read, and
 * getBatch runs the interface's default batch logic inside one Room transaction.
 */
package app.data.local;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.tracking.ContextType;
import app.tracking.Impression;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ImpressionDao implements DaoImpression {
    /**
     * Only null-checked before contextType is written or read; the enum conversion itself is done
     * inline in bind and in getImpressions.
     */
    public final Converters converters = new Converters();
    public final RoomDatabase database;

    public final InsertAdapter<Impression> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<Impression> deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<Impression> updateAdapter;

    /**
     * Statement without arguments that empties the whole table; clear is its only user here.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public ImpressionDao(RoomDatabase database) {
        this.database = database;

        // Binds positions 1 to 15 in the column order of the INSERT text and the id at 16. Each
        // nullable reference field becomes SQL NULL, while itemStock and id are bound as numbers
        // without a null check.
        this.insertAdapter = new InsertAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                Impression impression = (Impression) obj;

                if (impression.sessionId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, impression.sessionId);
                }
                if (impression.timeStampUtc == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, impression.timeStampUtc);
                }
                if (impression.timeStampLocal == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, impression.timeStampLocal);
                }
                if (impression.itemId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, impression.itemId);
                }
                String contextTypeName;
                Converters contextType = ImpressionDao.this.converters;
                // The converter instance is checked but not used; the stored text is
                // contextType.toString(), or NULL when the field is null.
                Objects.requireNonNull(contextType);
                if (impression.contextType == null) {
                    contextTypeName = null;
                } else {
                    contextTypeName = impression.contextType.toString();
                }
                if (contextTypeName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, contextTypeName);
                }
                statement.bindLong(6, (long) impression.itemStock);
                if (impression.discoverBucketId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, impression.discoverBucketId);
                }
                // The horizontal and vertical positions are boxed Integers, so a missing position
                // is stored as NULL rather than 0 and comes back as null when read.
                if (impression.itemPositionHorizontal == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, (long) impression.itemPositionHorizontal.intValue());
                }
                if (impression.itemPositionVertical == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, (long) impression.itemPositionVertical.intValue());
                }
                if (impression.coverPictureId == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, impression.coverPictureId);
                }
                if (impression.logoPictureId == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, impression.logoPictureId);
                }
                if (impression.deeplinkId == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, impression.deeplinkId);
                }
                if (impression.platform == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, impression.platform);
                }
                if (impression.version == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, impression.version);
                }
                if (impression.storeName == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, impression.storeName);
                }

                // Position 16 feeds nullif(?, 0) in the insert, so an id of 0 is written as NULL
                // rather than as 0. The update adapter binds this same position for its SET id
                // clause, which has no nullif.
                statement.bindLong(16, (long) impression.id);
            }

            @Override
            public String createQuery() {

                return "INSERT OR REPLACE INTO `impressions` (`sessionId`,`timeStampUtc`,`timeStampLocal`,`itemId`,`contextType`,`itemStock`,`discoverBucketId`,`itemPositionHorizontal`,`itemPositionVertical`,`coverPictureId`,`logoPictureId`,`deeplinkId`,`platform`,`version`,`storeName`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }
        };
        // Matches rows by id alone; every other field of the passed Impression is ignored.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                statement.bindLong(1, (long) ((Impression) obj).id);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `impressions` WHERE `id` = ?";
            }
        };
        // Reuses the insert binding for the sixteen SET values, then binds the id again at 17 for
        // the WHERE clause. For an Impression with id 42, positions 16 and 17 both get 42, so the
        // row keeps its id. Both SQL texts must keep the same column order for this to hold.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                Impression impression = (Impression) obj;
                ImpressionDao.this.insertAdapter.bind(statement, impression);
                statement.bindLong(17, impression.id);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure throw, which ends updateAll's transaction
                // without marking it successful.
                return "UPDATE OR ABORT `impressions` SET `sessionId` = ?,`timeStampUtc` = ?,`timeStampLocal` = ?,`itemId` = ?,`contextType` = ?,`itemStock` = ?,`discoverBucketId` = ?,`itemPositionHorizontal` = ?,`itemPositionVertical` = ?,`coverPictureId` = ?,`logoPictureId` = ?,`deeplinkId` = ?,`platform` = ?,`version` = ?,`storeName` = ?,`id` = ? WHERE `id` = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM impressions";
            }
        };
    }

    @Override
    public Object delete(List<Impression> list, Continuation<? super Unit> continuation) {
        // handleMultiple runs the DELETE once per list element, and elements whose id has no row
        // are skipped without error. Because all of it runs in one transaction, a failure on any
        // element rolls back the earlier deletes.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Object call() throws Exception {
                ImpressionDao.this.database.beginTransaction();
                try {
                    ImpressionDao.this.deleteAdapter.handleMultiple(list);
                    ImpressionDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ImpressionDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /** An insertion adapter whose binding the update adapter and insertAll reuse. */
    public abstract static class InsertAdapter<T> extends EntityInsertionAdapter<T> {
        public InsertAdapter(RoomDatabase database) {
            super(database);
        }

        /**
         * Redeclares bind as public so code outside the adapter's own subclasses can call it.
         */
        @Override
        public abstract void bind(SupportSQLiteStatement statement, T entity);
    }

    @Override
    public Object updateAll(List<Impression> list, Continuation<? super Unit> continuation) {
        // Updates each element by its id in one transaction; an element whose id has no row
        // changes nothing, and an aborted update rolls back the whole list.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Object call() throws Exception {
                ImpressionDao.this.database.beginTransaction();
                try {
                    ImpressionDao.this.updateAdapter.handleMultiple(list);
                    ImpressionDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ImpressionDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(List<Impression> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Object call() throws Exception {
                ImpressionDao.this.database.beginTransaction();
                try {
                    // Acquires one compiled statement and rebinds it for every element instead of
                    // preparing a new one per row; an empty list runs no insert and still commits.
                    InsertAdapter adapter = ImpressionDao.this.insertAdapter;
                    Iterable iterable = list;
                    SupportSQLiteStatement acquire = adapter.acquire();
                    try {
                        for (Object next : iterable) {
                            adapter.bind(acquire, next);
                            acquire.executeInsert();
                        }
                        // The statement is released before the transaction is marked successful,
                        // and the catch also releases it before rethrowing. A failing element
                        // therefore still returns the statement and leaves the transaction
                        // uncommitted.
                        adapter.release(acquire);
                        ImpressionDao.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } catch (Throwable th) {
                        adapter.release(acquire);
                        throw th;
                    }
                } finally {
                    ImpressionDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(Impression impression, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Object call() throws Exception {
                ImpressionDao.this.database.beginTransaction();
                try {
                    // Single-row form of insertAll that uses the adapter's own insert, so the same
                    // INSERT OR REPLACE text and the same id-of-0 rule apply.
                    ImpressionDao.this.insertAdapter.insert(impression);
                    ImpressionDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ImpressionDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object clear(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Object call() throws Exception {
                // The statement is acquired before the transaction opens and released after it
                // ends, inside finally, so the release also happens on failure.
                SupportSQLiteStatement acquire = ImpressionDao.this.deleteAllStatement.acquire();
                ImpressionDao.this.database.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    ImpressionDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ImpressionDao.this.database.endTransaction();
                    ImpressionDao.this.deleteAllStatement.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Reads at most limit rows in whatever order SQLite returns them. A limit of 0 yields an empty
     * list, and a negative limit removes the bound in SQLite, so -1 returns every row.
     */
    public Object getImpressions(int limit, Continuation<? super List<Impression>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM impressions LIMIT ?", 1);
        query.bindLong(1, (long) limit);
        // Passing false opens no transaction around the read; the query is bound here but released
        // in the callable's finally, after the cursor closes.
        return CoroutinesRoom.execute(this.database, false, new Callable() {
            @Override
            public Object call() throws Exception {
                Cursor cursor = DBUtil.query(ImpressionDao.this.database, query, false, null);
                try {
                    // Column positions are looked up by name once per read, so the loop does not
                    // depend on the column order of SELECT *; a missing column throws before any
                    // row is read.
                    int l = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
                    int l2 = CursorUtil.getColumnIndexOrThrow(cursor, "timeStampUtc");
                    int l3 = CursorUtil.getColumnIndexOrThrow(cursor, "timeStampLocal");
                    int l4 = CursorUtil.getColumnIndexOrThrow(cursor, "itemId");
                    int l5 = CursorUtil.getColumnIndexOrThrow(cursor, "contextType");
                    int l6 = CursorUtil.getColumnIndexOrThrow(cursor, "itemStock");
                    int l7 = CursorUtil.getColumnIndexOrThrow(cursor, "discoverBucketId");
                    int l8 = CursorUtil.getColumnIndexOrThrow(cursor, "itemPositionHorizontal");
                    int l9 = CursorUtil.getColumnIndexOrThrow(cursor, "itemPositionVertical");
                    int l10 = CursorUtil.getColumnIndexOrThrow(cursor, "coverPictureId");
                    int l11 = CursorUtil.getColumnIndexOrThrow(cursor, "logoPictureId");
                    int l12 = CursorUtil.getColumnIndexOrThrow(cursor, "deeplinkId");
                    int l13 = CursorUtil.getColumnIndexOrThrow(cursor, "platform");
                    int l14 = CursorUtil.getColumnIndexOrThrow(cursor, "version");
                    int l15 = CursorUtil.getColumnIndexOrThrow(cursor, "storeName");
                    int l16 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    // Sized to the row count up front, so the list does not grow while it is
                    // filled.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String string = cursor.getString(l);
                        String string2 = cursor.getString(l2);
                        String string3 = cursor.getString(l3);
                        String string4 = cursor.getString(l4);
                        String string5 = cursor.getString(l5);
                        Objects.requireNonNull(ImpressionDao.this.converters);
                        // A NULL contextType column makes this call throw, which fails the whole
                        // read.
                        Intrinsics.checkNotNullExpressionValue(string5, "contextType");
                        // Unknown stored names fall back to DISCOVER
                        ContextType[] values = ContextType.values();
                        int length = values.length;
                        int index = 0;
                        ContextType contextType;
                        while (true) {
                            if (index >= length) {
                                contextType = ContextType.DISCOVER;
                                break;
                            }
                            contextType = values[index];
                            // Matching ignores case, so a stored "discover" and a stored
                            // "DISCOVER" both map to the DISCOVER constant.
                            if (StringsKt.equals(contextType.name(), string5, true)) {
                                break;
                            }
                            index++;
                        }
                        int j = cursor.getInt(l6);
                        String string6 = cursor.getString(l7);
                        // The position columns are checked with isNull first, so NULL comes back
                        // as null rather than 0, mirroring how bind stores a missing position.
                        Integer valueOf = cursor.isNull(l8) ? null : Integer.valueOf(cursor.getInt(l8));
                        Integer valueOf2 = cursor.isNull(l9) ? null : Integer.valueOf(cursor.getInt(l9));
                        Impression impression = new Impression(string, string2, string3, string4, contextType, j, string6, valueOf, valueOf2, cursor.getString(l10), cursor.getString(l11), cursor.getString(l12), cursor.getString(l13), cursor.getString(l14), cursor.getString(l15));
                        // The id is not a constructor argument, so it is set after construction
                        // from the stored column.
                        impression.id = cursor.getLong(l16);
                        arrayList.add(impression);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getBatch(int limit, Continuation<? super List<Impression>> continuation) {
        // Runs the default batch logic through withTransaction with this DAO, limit and continuation, so
        // those combined calls go through the database as one unit.
        return RoomDatabaseKt.withTransaction(this.database, new Function1() {
            @Override
            public Object invoke(Object obj) {
                // The argument is the continuation that withTransaction passes to its block;
                // handing it on makes the default getBatch run as that suspending block.
                Continuation innerContinuation = (Continuation) obj;
                return DaoImpression.DefaultImpls.getBatch(ImpressionDao.this, limit, innerContinuation);
            }
        }, continuation);
    }
}
