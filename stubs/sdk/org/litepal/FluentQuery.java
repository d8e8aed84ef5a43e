/*
 * Stand-in for LitePal 3.x (org.litepal), the SQLite ORM; the project reaches it through no
 * reachable registry. Here: a query built by LitePal.where/order (a where clause with ?
 * placeholders and its arguments, an order by clause, limit and offset), run by find or, off the
 * main thread, by findAsync(...).listen(callback).
 */
package org.litepal;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.tablemanager.Connector;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class FluentQuery {
    String[] conditions;
    String orderBy;
    String limit;
    String offset;

    FluentQuery() {
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        synchronized (Connector.class) {
            String table = Connector.ensureTable(modelClass);
            SQLiteDatabase db = Connector.getDatabase();
            String where = conditions == null || conditions.length == 0 ? null : conditions[0];
            String[] args = conditions == null || conditions.length < 2 ? null
                    : Arrays.copyOfRange(conditions, 1, conditions.length);
            String limitClause = limit == null ? null : offset == null ? limit : offset + "," + limit;
            return Connector.readRows(modelClass,
                    db.query(table, null, where, args, null, null, orderBy, limitClause),
                    LitePalSupport.ROW_ID_SETTER);
        }
    }

    public <T> FindMultiExecutor<T> findAsync(final Class<T> modelClass) {
        return new FindMultiExecutor<>(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                return find(modelClass);
            }
        });
    }
}
