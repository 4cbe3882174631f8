/*
 * Writes one BioData row inside a transaction for BioDataDao.insertOne through the DAO's INSERT OR
 * REPLACE adapter, so a row that conflicts on a constraint is replaced rather than making the call
 * fail.
 */
package app.data.local;

import appdata.BioData;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class BioDataInsertCallable implements Callable {

    public final BioDataDao dao;

    public final BioData biodata;

    public BioDataInsertCallable(BioDataDao dao, BioData biodata) {
        this.dao = dao;
        this.biodata = biodata;
    }

    @Override public Object call() throws Exception {
        dao.database.beginTransaction();
        try {
            dao.insertAdapter.insert(biodata);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
