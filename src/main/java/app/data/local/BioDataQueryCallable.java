/*
 * Runs the prepared secret lookup and returns the secret column of the first row, or null when no
 * row matches; only the first row is read even if several rows match.
 */
package app.data.local;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import java.util.concurrent.Callable;

public class BioDataQueryCallable implements Callable {
    public final BioDataDao dao;
    public final RoomSQLiteQuery query;

    public BioDataQueryCallable(BioDataDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() throws Exception {
        String str = null;
        Cursor cursor = DBUtil.query(dao.database, this.query, false, null);
        try {
            if (cursor.moveToFirst()) {
                str = cursor.getString(0);
            }
            return str;
        } finally {
            cursor.close();
            // The pooled query goes back to Room here, so each query object built by getData can
            // run only once.
            this.query.release();
        }
    }
}
