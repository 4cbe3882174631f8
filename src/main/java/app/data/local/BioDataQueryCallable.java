package app.data.local;

import android.database.Cursor;

import java.util.concurrent.Callable;

public class BioDataQueryCallable implements Callable {
    public final BioDataDao dao;
    public final j1.o_2 query;

    public BioDataQueryCallable(BioDataDao dao, j1.o_2 query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() throws Exception {
        String str = null;
        // Reads only the first column of the first row; an empty result returns null.
        Cursor cursor = l1.b_2.b(dao.database, this.query, false, null);
        try {
            if (cursor.moveToFirst()) {
                str = cursor.getString(0);
            }
            return str;
        } finally {
            // Closes the cursor and releases the query in finally so neither leaks when reading
            // throws.
            cursor.close();
            this.query.m();
        }
    }
}
