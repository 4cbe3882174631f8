/*
 * Binds flag to argument 1 as 1 for true or 0 for false, and bioId to argument 2, or SQL NULL when
 * bioId is null, on the statement taken from dao.updateFlagStatement. It then runs the statement
 * and returns xk.q_2.a.
 */
package app.data.local;

import java.util.concurrent.Callable;

public class UpdateFlagCallable implements Callable {
    public final FlagDao dao;
    public final boolean flag;
    public final String bioId;

    public UpdateFlagCallable(FlagDao dao, boolean flag, String bioId) {
        this.dao = dao;
        this.flag = flag;
        this.bioId = bioId;
    }

    @Override public Object call() throws Exception {
        o1.f_2 acquire = dao.updateFlagStatement.a();
        acquire.a.bindLong(1, (long) (flag ? 1 : 0));
        String str2 = bioId;
        if (str2 == null) {
            acquire.a.bindNull(2);
        } else {
            acquire.a.bindString(2, str2);
        }
        dao.database.c();
        try {
            acquire.a();
            dao.database.l();
            return xk.q_2.a;
        } finally {
            dao.database.g();
            dao.updateFlagStatement.c(acquire);
        }
    }
}
