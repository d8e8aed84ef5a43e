/*
 * Stand-in for LitePal 3.x (org.litepal), the SQLite ORM; the project reaches it through no
 * reachable registry. Real persistence over Android's SQLite (see tablemanager.Connector):
 * initialize, the query entry points (where, order, findAll) and deleteAll with its async form.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.async.UpdateOrDeleteExecutor;
import org.litepal.tablemanager.Connector;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public final class LitePal {
    private LitePal() {
    }

    public static void initialize(Context context) {
        Connector.setContext(context);
    }

    public static SQLiteDatabase getDatabase() {
        return Connector.getDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    /**
     * Deletes the rows of the model's table matching the conditions (a where clause with ?
     * placeholders, then its arguments), or all rows with none; returns how many.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (Connector.class) {
            String table = Connector.ensureTable(modelClass);
            String where = conditions == null || conditions.length == 0 ? null : conditions[0];
            String[] args = conditions == null || conditions.length < 2 ? null
                    : Arrays.copyOfRange(conditions, 1, conditions.length);
            return Connector.getDatabase().delete(table, where, args);
        }
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        return new UpdateOrDeleteExecutor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return deleteAll(modelClass, conditions);
            }
        });
    }
}
