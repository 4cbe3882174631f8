/*
 * Stores, deletes and reads id-to-secret rows in the biodata table through Room. Each public
 * method hands a Callable to CoroutinesRoom.execute, so the work runs as a suspending call. The
 * constructor builds the insert and delete statements once, and the separate callables read them
 * through this DAO's public fields together with the database. Writes pass true for the
 * transaction flag, while getData passes false and binds its query argument before its callable
 * runs.
 */
package app.data.local;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import appdata.BioData;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BioDataDao implements BioDataSource {

    public final RoomDatabase database;

    public final EntityInsertionAdapter<BioData> insertAdapter;

    public final SharedSQLiteStatement deleteAdapter;


    public BioDataDao(RoomDatabase database) {
        this.database = database;
        // Binds id to position 1 and secret to position 2, writing SQL NULL for either when it is
        // null; this order must match the column list in createQuery.
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                BioData bioData = (BioData) obj;
                String str = bioData.getId();
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str);
                }
                String str2 = bioData.getSecret();
                if (str2 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str2);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `biodata` (`id`,`secret`) VALUES (?,?)";
            }
        };
        new AtomicBoolean(false);
        // Shared statement that BioDataDeleteCallable binds with the id and releases again after
        // each use.
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM biodata WHERE id = ?";
            }
        };
    }

    @Override
    public Object insertOne(BioData bioData, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new BioDataInsertCallable(this, bioData), continuation);
    }

    @Override
    public Object delete(String id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new BioDataDeleteCallable(this, id), continuation);
    }

    @Override
    public Object getData(String id, Continuation<? super String> continuation) {
        // Acquires a pooled query with one argument; BioDataQueryCallable releases it once the
        // cursor has been read, so it is not released here.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT secret FROM biodata WHERE id = ?", 1);
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        return CoroutinesRoom.execute(this.database, false, new BioDataQueryCallable(this, query), continuation);
    }
}
