/*
 * Stores orders in the orderentity table for coroutine callers, with each result going back
 * through the passed Continuation. Whole-order writes go through Room's entity adapters inside
 * inTransaction. Single-column writes use reused SharedSQLiteStatements inside write. Reads go
 * through query, which rebuilds each Order from its JSON and then overlays the state and needsSync
 * columns. The adapters and statements are built once in the constructor and shared by every call
 * on this instance. The two combined operations run the interface's default bodies inside one Room
 * transaction, so their steps commit or roll back together.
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

import com.app.tgtg.model.remote.Order;
import com.app.tgtg.model.remote.order.OrderState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * The orderentity table: orderId, state and needsSync as columns for the queries, the whole order
 * as JSON in json.
 */
public final class OrderDao implements DaoOrder {
    /**
     * Turns an OrderState into its column text and back, and a whole Order into the JSON kept in
     * the json column and back.
     */
    public final Converters converters = new Converters();
    public final RoomDatabase database;

    /**
     * OR REPLACE means that inserting an order whose unique key already exists replaces that row
     * instead of failing.
     */
    public final EntityInsertionAdapter<Order> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<Order> updateAdapter;
    public final EntityDeletionOrUpdateAdapter<Order> deleteAdapter;

    /**
     * Each statement is compiled once and reused; every use must acquire it and later release it,
     * as write does.
     */
    public final SharedSQLiteStatement updateStateStatement;
    public final SharedSQLiteStatement deleteByOrderIdStatement;
    public final SharedSQLiteStatement clearAllStatement;
    public final SharedSQLiteStatement updateNeedSyncStatement;

    public OrderDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Order>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Order order) {
                bindOrder(statement, order);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `orderentity` (`orderId`,`state`,`needsSync`,`json`) VALUES (?,?,?,?)";
            }
        };
        // Binds the four SET values as the insert does, then binds the order's own orderId again
        // at index 5 for the WHERE clause. An order with no matching row changes nothing, and a
        // constraint clash aborts the statement.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Order>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Order order) {
                bindOrder(statement, order);
                statement.bindString(5, order.getOrderId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `orderentity` SET `orderId` = ?,`state` = ?,`needsSync` = ?,`json` = ? WHERE `orderId` = ?";
            }
        };
        // Only the orderId is bound, so the row is found by that value whatever the order's other
        // fields hold.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Order>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Order order) {
                statement.bindString(1, order.getOrderId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `orderentity` WHERE `orderId` = ?";
            }
        };
        this.updateStateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE orderentity SET state = ? WHERE orderId = ?";
            }
        };
        this.deleteByOrderIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM orderentity WHERE orderId = ?";
            }
        };
        this.clearAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM orderentity";
            }
        };
        this.updateNeedSyncStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE orderentity SET needsSync = ? WHERE orderId = ?";
            }
        };
    }

    /**
     * Indexes 1 to 4 follow the column lists of both the insert and the update queries, so a
     * change to either list must be made here too.
     */
    private void bindOrder(SupportSQLiteStatement statement, Order order) {
        statement.bindString(1, order.getOrderId());
        // A null state is stored as SQL NULL, and query reads it back as a null passed to
        // toOrderState.
        bindNullable(statement, 2, converters.fromOrderState(order.getState()));
        // A null needsSync counts as false: null and FALSE both store 0, so getOrdersToSync never
        // returns such an order.
        statement.bindLong(3, Boolean.TRUE.equals(order.getNeedsSync()) ? 1L : 0L);
        // The JSON also carries state and needsSync as they were at write time. Later column-only
        // updates leave it stale, and query corrects that on read.
        statement.bindString(4, converters.orderToJson(order));
    }

    private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /** Runs one write statement in a transaction and releases it on both paths. */
    private Object write(SharedSQLiteStatement shared, Binder binder, boolean returnsCount, Continuation continuation) {
        // The true flag tells Room the callable writes, so Room runs it on its transaction
        // context; the Continuation receives the callable's return value.
        return CoroutinesRoom.execute(this.database, true, new Callable<Object>() {
            @Override
            public Object call() {
                // Acquiring gives this call its own use of the compiled statement until the
                // release in the finally block, so callers do not overwrite each other's bound
                // arguments.
                SupportSQLiteStatement acquire = shared.acquire();
                binder.bind(acquire);
                OrderDao.this.database.beginTransaction();
                try {
                    // Returns the number of rows changed. For example, updateState on an unknown
                    // orderId yields 0, and so does clearAll on an empty table.
                    int changed = acquire.executeUpdateDelete();
                    OrderDao.this.database.setTransactionSuccessful();
                    // Among the methods here, only updateState asks for the count; the others
                    // complete with Unit, as their Kotlin signatures expect.
                    return returnsCount ? (Object) Integer.valueOf(changed) : Unit.INSTANCE;
                } finally {
                    // If setTransactionSuccessful was not reached, ending the transaction rolls it
                    // back, so an exception thrown by executeUpdateDelete leaves the table
                    // unchanged.
                    OrderDao.this.database.endTransaction();
                    // Hands the statement back for the next caller even when the update throws.
                    shared.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Lets each public write bind its own arguments into the acquired statement before write
     * executes it.
     */
    private interface Binder {
        void bind(SupportSQLiteStatement statement);
    }

    /**
     * Wraps an adapter call in a transaction, so a multi-row insertAll lands completely or not at
     * all.
     */
    private Object inTransaction(Runnable work, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Object>() {
            @Override
            public Object call() {
                OrderDao.this.database.beginTransaction();
                try {
                    work.run();
                    OrderDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    OrderDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * The single flag picks the result shape: the first Order or null for getOrder, otherwise the
     * full list, which may be empty. The false flag marks a read, which runs outside a
     * transaction.
     */
    private Object query(RoomSQLiteQuery query, boolean single, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, false, new Callable<Object>() {
            @Override
            public Object call() {
                Cursor cursor = DBUtil.query(OrderDao.this.database, query, false, null);
                try {
                    // Columns are looked up by name, so SELECT * works with any column order; a
                    // missing column throws.
                    int stateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int needsSyncColumn = CursorUtil.getColumnIndexOrThrow(cursor, "needsSync");
                    int jsonColumn = CursorUtil.getColumnIndexOrThrow(cursor, "json");
                    // The list is sized to the row count, so it does not grow while it fills.
                    List<Order> orders = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The columns win over the JSON, as the queries update only the columns.
                        Order order = converters.orderFromJson(cursor.getString(jsonColumn));
                        order.setState(converters.toOrderState(cursor.isNull(stateColumn) ? null : cursor.getString(stateColumn)));
                        // needsSync is stored as 0 or 1, and any nonzero value reads as true.
                        order.setNeedsSync(cursor.getInt(needsSyncColumn) != 0);
                        orders.add(order);
                    }
                    if (single) {
                        // If several rows match, only the first one the cursor yields is returned.
                        return orders.isEmpty() ? null : orders.get(0);
                    }
                    return orders;
                } finally {
                    cursor.close();
                    // Returns the RoomSQLiteQuery to Room's pool, so it must not be used after
                    // this point.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(Order order, Continuation<? super Unit> continuation) {
        return inTransaction(() -> insertAdapter.insert(order), continuation);
    }

    @Override
    public Object update(Order order, Continuation<? super Unit> continuation) {
        return inTransaction(() -> updateAdapter.handle(order), continuation);
    }

    @Override
    public Object insertAll(List<Order> orders, Continuation<? super Unit> continuation) {
        // A null list is skipped, yet the empty transaction still runs and the call completes with
        // Unit; an empty list writes nothing either.
        return inTransaction(() -> {
            if (orders != null) {
                insertAdapter.insert(orders);
            }
        }, continuation);
    }

    @Override
    public Object delete(Order order, Continuation<? super Unit> continuation) {
        return inTransaction(() -> deleteAdapter.handle(order), continuation);
    }

    @Override
    public Object updateState(String orderId, OrderState state, Continuation<? super Integer> continuation) {
        // The returned count tells the caller whether anything changed; it is 0 when no row has
        // that orderId.
        return write(updateStateStatement, statement -> {
            bindNullable(statement, 1, converters.fromOrderState(state));
            statement.bindString(2, orderId);
        }, true, continuation);
    }

    @Override
    public Object deleteOrder(String orderId, Continuation<? super Unit> continuation) {
        // Removes rows by id alone, without needing an Order object as delete does.
        return write(deleteByOrderIdStatement, statement -> bindNullable(statement, 1, orderId), false, continuation);
    }

    @Override
    public Object clearAll(Continuation<? super Unit> continuation) {
        // Nothing is bound, so every row in the table is removed.
        return write(clearAllStatement, statement -> { }, false, continuation);
    }

    @Override
    public Object updateNeedSyncBlock(String orderId, boolean needsSync, Continuation<? super Unit> continuation) {
        return write(updateNeedSyncStatement, statement -> {
            // Writing exactly 1 or 0 makes getOrdersToSync's needsSync = 1 match precisely the
            // rows marked true.
            statement.bindLong(1, needsSync ? 1L : 0L);
            statement.bindString(2, orderId);
        }, false, continuation);
    }

    @Override
    public Object getAllOrders(Continuation<? super List<Order>> continuation) {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM orderentity", 0), false, continuation);
    }

    @Override
    public Object getOrdersToSync(Continuation<? super List<Order>> continuation) {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM orderentity WHERE needsSync = 1", 0), false, continuation);
    }

    @Override
    public Object getOrder(String orderId, Continuation<? super Order> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM orderentity WHERE orderId = ?", 1);
        query.bindString(1, orderId);
        // With single set, the result is one Order, or null when no row has that orderId.
        return query(query, true, continuation);
    }

    @Override
    public Object updateNeedSyncAndMarkAsUsed(String orderId, OrderState state, boolean needsSync, Continuation<? super Unit> continuation) {
        // withTransaction suspends while the default body runs, and the DAO calls that body makes
        // on this database join the same transaction, so they succeed or fail together.
        return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> inner) {
                // DefaultImpls holds the interface's default body; passing this DAO makes that
                // body call back into the methods above.
                return DaoOrder.DefaultImpls.updateNeedSyncAndMarkAsUsed(OrderDao.this, orderId, state, needsSync, inner);
            }
        }, continuation);
    }

    @Override
    public Object updateAndGetOrder(String orderId, OrderState state, boolean needsSync, Continuation<? super Order> continuation) {
        // This uses the same pattern, so the default body's reads see its own writes before they
        // commit, and the returned Order reflects them.
        return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super Order>, Object>() {
            @Override
            public Object invoke(Continuation<? super Order> inner) {
                return DaoOrder.DefaultImpls.updateAndGetOrder(OrderDao.this, orderId, state, needsSync, inner);
            }
        }, continuation);
    }
}
