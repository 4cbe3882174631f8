/*
 * Deletes the biodata rows whose id equals bioId inside a transaction. When bioId is null the
 * argument is SQL NULL, which an = comparison never matches, so nothing is deleted.
 */
package app.data.local;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class BioDataDeleteCallable implements Callable {
    public final BioDataDao dao;
    public final String bioId;

    public BioDataDeleteCallable(BioDataDao dao, String bioId) {
        this.dao = dao;
        this.bioId = bioId;
    }

    @Override
    public Object call() throws Exception {
        SupportSQLiteStatement acquire = dao.deleteAdapter.acquire();
        String str = bioId;
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        dao.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // endTransaction runs before the shared statement is released, and both also run on
            // failure; a failed delete leaves the transaction unmarked, so it rolls back.
            dao.database.endTransaction();
            dao.deleteAdapter.release(acquire);
        }
    }
}
