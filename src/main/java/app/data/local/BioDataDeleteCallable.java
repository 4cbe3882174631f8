package app.data.local;

import java.util.concurrent.Callable;

public class BioDataDeleteCallable implements Callable {
    public final BioDataDao dao;
    public final String bioId;

    public BioDataDeleteCallable(BioDataDao dao, String bioId) {
        this.dao = dao;
        this.bioId = bioId;
    }

    @Override
    public Object call() throws Exception {
        // The statement is bound before the transaction opens and is released in finally after the
        // transaction ends, even on failure.
        o1.f_2 acquire = dao.deleteAdapter.a();
        String str = bioId;
        if (str == null) {
            acquire.a.bindNull(1);
        } else {
            // A null id binds NULL, and since NULL never equals anything the delete then removes
            // no rows.
            acquire.a.bindString(1, str);
        }
        dao.database.c();
        try {
            acquire.a();
            dao.database.l();
            return xk.q_2.a;
        } finally {
            dao.database.g();
            dao.deleteAdapter.c(acquire);
        }
    }
}
