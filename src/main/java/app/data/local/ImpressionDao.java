package app.data.local;

import android.database.Cursor;

import app.tracking.ContextType;
import app.tracking.Impression;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class ImpressionDao implements DaoImpression {
    public final k3.n_2 converters = new k3.n_2();
    public final j1.j_2 database;

    public final j1.d_2<Impression> insertAdapter;
    public final j1.c_2<Impression> deleteAdapter;

    public final j1.q_2 deleteAllStatement;

    public ImpressionDao(j1.j_2 database) {
        this.database = database;

        this.insertAdapter = new j1.d_2(database) {
            @Override
            public void d(o1.f_2 statement, Object obj) {
                Impression impression = (Impression) obj;

                if (impression.sessionId == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, impression.sessionId);
                }
                if (impression.timeStampUtc == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, impression.timeStampUtc);
                }
                if (impression.timeStampLocal == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, impression.timeStampLocal);
                }
                if (impression.itemId == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, impression.itemId);
                }
                String contextTypeName;
                k3.n_2 contextType = ImpressionDao.this.converters;
                Objects.requireNonNull(contextType);
                // A null contextType is stored as NULL; otherwise its toString() text is stored
                // and later matched against enum names when read.
                if (impression.contextType == null) {
                    contextTypeName = null;
                } else {
                    contextTypeName = impression.contextType.toString();
                }
                if (contextTypeName == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, contextTypeName);
                }
                // itemStock is a primitive and is always bound, so it has no null branch.
                statement.a.bindLong(6, (long) impression.itemStock);
                if (impression.discoverBucketId == null) {
                    statement.a.bindNull(7);
                } else {
                    statement.a.bindString(7, impression.discoverBucketId);
                }
                if (impression.itemPositionHorizontal == null) {
                    statement.a.bindNull(8);
                } else {
                    statement.a.bindLong(8, (long) impression.itemPositionHorizontal.intValue());
                }
                if (impression.itemPositionVertical == null) {
                    statement.a.bindNull(9);
                } else {
                    statement.a.bindLong(9, (long) impression.itemPositionVertical.intValue());
                }
                if (impression.coverPictureId == null) {
                    statement.a.bindNull(10);
                } else {
                    statement.a.bindString(10, impression.coverPictureId);
                }
                if (impression.logoPictureId == null) {
                    statement.a.bindNull(11);
                } else {
                    statement.a.bindString(11, impression.logoPictureId);
                }
                if (impression.deeplinkId == null) {
                    statement.a.bindNull(12);
                } else {
                    statement.a.bindString(12, impression.deeplinkId);
                }
                if (impression.platform == null) {
                    statement.a.bindNull(13);
                } else {
                    statement.a.bindString(13, impression.platform);
                }
                if (impression.version == null) {
                    statement.a.bindNull(14);
                } else {
                    statement.a.bindString(14, impression.version);
                }
                if (impression.storeName == null) {
                    statement.a.bindNull(15);
                } else {
                    statement.a.bindString(15, impression.storeName);
                }

                // id is bound last to match the final placeholder; the SQL turns 0 into NULL so a
                // fresh row gets an auto-assigned id.
                statement.a.bindLong(16, (long) impression.id);
            }

            @Override
            public String b() {

                // Placeholder order must match the binding order in d(); OR REPLACE overwrites a
                // row with an existing id.
                return "INSERT OR REPLACE INTO `impressions` (`sessionId`,`timeStampUtc`,`timeStampLocal`,`itemId`,`contextType`,`itemStock`,`discoverBucketId`,`itemPositionHorizontal`,`itemPositionVertical`,`coverPictureId`,`logoPictureId`,`deeplinkId`,`platform`,`version`,`storeName`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }
        };
        this.deleteAdapter = new j1.c_2(database) {

            @Override
            public void d(o1.f_2 statement, Object obj) {
                statement.a.bindLong(1, (long) ((Impression) obj).id);
            }

            @Override
            public String b() {
                return "DELETE FROM `impressions` WHERE `id` = ?";
            }
        };
        this.deleteAllStatement = new j1.q_2(database) {
            @Override
            public String b() {
                return "DELETE FROM impressions";
            }
        };
    }

    @Override
    public Object delete(List<Impression> list, al.d_2<? super xk.q_2> continuation) {
        return fk.b_2.d(this.database, true, new Callable() {
            @Override
            public Object call() throws Exception {
                ImpressionDao.this.database.c();
                try {
                    // Deletes match on id only, so items whose id was never assigned (0) match no
                    // stored row.
                    ImpressionDao.this.deleteAdapter.f(list);
                    ImpressionDao.this.database.l();
                    return xk.q_2.a;
                } finally {
                    ImpressionDao.this.database.g();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(List<Impression> list, al.d_2<? super xk.q_2> continuation) {
        return fk.b_2.d(this.database, true, new Callable() {
            @Override
            public Object call() throws Exception {
                ImpressionDao.this.database.c();
                try {
                    j1.d_2 adapter = ImpressionDao.this.insertAdapter;
                    Iterable iterable = list;
                    // One statement is reused for every item and released on both paths; the
                    // transaction commits only if all inserts succeed, so a failure leaves none of
                    // the list stored.
                    o1.f_2 acquire = adapter.a();
                    try {
                        for (Object next : iterable) {
                            adapter.d(acquire, next);
                            acquire.b.executeInsert();
                        }
                        adapter.c(acquire);
                        ImpressionDao.this.database.l();
                        return xk.q_2.a;
                    } catch (Throwable th) {
                        adapter.c(acquire);
                        throw th;
                    }
                } finally {
                    ImpressionDao.this.database.g();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(Impression impression, al.d_2<? super xk.q_2> continuation) {
        return fk.b_2.d(this.database, true, new Callable() {
            @Override
            public Object call() throws Exception {
                ImpressionDao.this.database.c();
                try {
                    ImpressionDao.this.insertAdapter.e(impression);
                    ImpressionDao.this.database.l();
                    return xk.q_2.a;
                } finally {
                    ImpressionDao.this.database.g();
                }
            }
        }, continuation);
    }

    @Override
    public Object clear(al.d_2<? super xk.q_2> continuation) {
        return fk.b_2.d(this.database, true, new Callable() {
            @Override
            public Object call() throws Exception {
                // The statement is acquired before the transaction and released in finally after
                // it ends.
                o1.f_2 acquire = ImpressionDao.this.deleteAllStatement.a();
                ImpressionDao.this.database.c();
                try {
                    acquire.a();
                    ImpressionDao.this.database.l();
                    return xk.q_2.a;
                } finally {
                    ImpressionDao.this.database.g();
                    ImpressionDao.this.deleteAllStatement.c(acquire);
                }
            }
        }, continuation);
    }

    public Object getImpressions(int limit, al.d_2<? super List<Impression>> continuation) {
        // LIMIT is bound as a parameter; with no ORDER BY the rows returned are in whatever order
        // the database yields.
        j1.o_2 query = j1.o_2.a("SELECT * FROM impressions LIMIT ?", 1);
        query.f(1, (long) limit);
        return fk.b_2.d(this.database, false, new Callable() {
            @Override
            public Object call() throws Exception {
                Cursor cursor = l1.b_2.b(ImpressionDao.this.database, query, false, null);
                try {
                    int l = i.m.l(cursor, "sessionId");
                    int l2 = i.m.l(cursor, "timeStampUtc");
                    int l3 = i.m.l(cursor, "timeStampLocal");
                    int l4 = i.m.l(cursor, "itemId");
                    int l5 = i.m.l(cursor, "contextType");
                    int l6 = i.m.l(cursor, "itemStock");
                    int l7 = i.m.l(cursor, "discoverBucketId");
                    int l8 = i.m.l(cursor, "itemPositionHorizontal");
                    int l9 = i.m.l(cursor, "itemPositionVertical");
                    int l10 = i.m.l(cursor, "coverPictureId");
                    int l11 = i.m.l(cursor, "logoPictureId");
                    int l12 = i.m.l(cursor, "deeplinkId");
                    int l13 = i.m.l(cursor, "platform");
                    int l14 = i.m.l(cursor, "version");
                    int l15 = i.m.l(cursor, "storeName");
                    int l16 = i.m.l(cursor, "id");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String string = cursor.getString(l);
                        String string2 = cursor.getString(l2);
                        String string3 = cursor.getString(l3);
                        String string4 = cursor.getString(l4);
                        String string5 = cursor.getString(l5);
                        Objects.requireNonNull(ImpressionDao.this.converters);
                        k3.n_2.g(string5, "contextType");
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
                            if (ql.i_2.u(contextType.name(), string5, true)) {
                                break;
                            }
                            index++;
                        }
                        int j = cursor.getInt(l6);
                        String string6 = cursor.getString(l7);
                        // Positions are nullable columns, so isNull is checked first; getInt alone
                        // would turn NULL into 0.
                        Integer valueOf = cursor.isNull(l8) ? null : Integer.valueOf(cursor.getInt(l8));
                        Integer valueOf2 = cursor.isNull(l9) ? null : Integer.valueOf(cursor.getInt(l9));
                        Impression impression = new Impression(string, string2, string3, string4, contextType, j, string6, valueOf, valueOf2, cursor.getString(l10), cursor.getString(l11), cursor.getString(l12), cursor.getString(l13), cursor.getString(l14), cursor.getString(l15));
                        // id is set after construction because the constructor does not take it;
                        // it carries the stored row id for later deletes.
                        impression.id = cursor.getLong(l16);
                        arrayList.add(impression);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.m();
                }
            }
        }, continuation);
    }

    @Override
    public Object getBatch(int limit, al.d_2<? super List<Impression>> continuation) {
        // Runs the default batch logic through j1.m.b with this DAO, limit and continuation, so
        // those combined calls go through the database as one unit.
        return j1.m.b(this.database, new il.l_2() {
            @Override
            public Object invoke(Object obj) {
                al.d_2 innerContinuation = (al.d_2) obj;
                return DaoImpression.DaoImpressionDefaults.getBatch(ImpressionDao.this, limit, innerContinuation);
            }
        }, continuation);
    }
}
