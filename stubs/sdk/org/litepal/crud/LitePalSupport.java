/*
 * Stand-in for LitePal 3.x (org.litepal), the SQLite ORM; the project reaches it through no
 * reachable registry. Here: the base class of a stored model. save() inserts the object as a row
 * of its class's table (or updates its row once saved), delete() removes that row, and
 * saveOrUpdate(conditions) updates the rows matching the conditions or, with none matching or no
 * conditions, saves.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.util.Arrays;

public class LitePalSupport {
    /** The id of this object's row; 0 until it is saved. */
    long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void saveThrows() {
        synchronized (Connector.class) {
            String table = Connector.ensureTable(getClass());
            SQLiteDatabase db = Connector.getDatabase();
            ContentValues values = Connector.toValues(this);
            if (isSaved()) {
                db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                long id = db.insertOrThrow(table, null, values);
                baseObjId = id;
                Connector.setIdField(this, id);
            }
        }
    }

    /**
     * @param conditions a where clause with ? placeholders, then its arguments
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        try {
            synchronized (Connector.class) {
                String table = Connector.ensureTable(getClass());
                SQLiteDatabase db = Connector.getDatabase();
                String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
                long matchedId = 0;
                int matches = 0;
                try (Cursor c = db.query(table, new String[]{"id"}, conditions[0], args, null, null, null)) {
                    while (c.moveToNext()) {
                        matchedId = c.getLong(0);
                        matches++;
                    }
                }
                if (matches == 0) {
                    return save();
                }
                db.update(table, Connector.toValues(this), conditions[0], args);
                if (matches == 1) {
                    baseObjId = matchedId;
                    Connector.setIdField(this, matchedId);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes this object's row; returns the rows deleted (0 when it was never saved). */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        synchronized (Connector.class) {
            String table = Connector.ensureTable(getClass());
            int rows = Connector.getDatabase().delete(table, "id = ?", new String[]{String.valueOf(baseObjId)});
            baseObjId = 0;
            return rows;
        }
    }

    /** Called by queries to mark an object read from its row. */
    static void assignRowId(Object model, long id) {
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).baseObjId = id;
        }
    }

    /** For org.litepal's queries: marks objects read from rows as saved. */
    public static final Connector.RowIdSetter ROW_ID_SETTER = new Connector.RowIdSetter() {
        @Override
        public void setRowId(Object model, long id) {
            assignRowId(model, id);
        }
    };
}
