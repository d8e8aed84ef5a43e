/*
 * Stand-in for LitePal 3.x (org.litepal), the SQLite ORM; the project reaches it through no
 * reachable registry. Here: the database (an Android SQLiteOpenHelper; its name from
 * assets/litepal.xml's <dbname value=...> when present, else "litepal") and the mapping of a
 * model class to its table: one table per class, named after the class, with an "id" integer
 * key and one column per field of a stored type (String, int/long/short/byte, boolean,
 * float/double and their boxes, java.util.Date), created on first use and given new columns
 * when the class gains fields. A model field named "id" holds the row id.
 */
package org.litepal.tablemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps one open SQLiteOpenHelper per application Context and maps model classes onto it by
 * reflection. getDatabase reopens the helper and clears sKnownTables when the Context changes, so
 * ensureTable rechecks every table in the new file. fields caches each class's stored fields, and
 * toValues, setIdField and readRows all walk that cached list. Tables are built from a class on
 * its first use rather than from the mapping list in litepal.xml, unlike LitePal, which creates
 * the listed tables together with the database.
 */
public final class Connector {
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static Context sHelperContext;
    private static final Set<String> sKnownTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> sFields = new HashMap<>();

    private Connector() {
    }

    public static synchronized void setContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The open database; reopened when the application (its Context) has changed. */
    public static synchronized SQLiteDatabase getDatabase() {
        Context current = currentApplication();
        Context context = current != null ? current : sContext;
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        if (sHelper == null || sHelperContext != context) {
            if (sHelper != null) {
                sHelper.close();
            }
            sKnownTables.clear();
            sHelperContext = context;
            // The version is fixed at 1 and both hooks are empty, so the version in litepal.xml is
            // never read. LitePal upgrades its tables when that version rises; here ensureTable
            // adds missing columns by itself and never drops or retypes a column.
            sHelper = new SQLiteOpenHelper(context, dbName(context) + ".db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    private static String dbName(Context context) {
        try (InputStream in = context.getAssets().open("litepal.xml");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            String xml = scanner.hasNext() ? scanner.next() : "";
            Matcher m = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"").matcher(xml);
            if (m.find()) {
                String name = m.group(1).trim();
                return name.endsWith(".db") ? name.substring(0, name.length() - 3) : name;
            }
        } catch (Exception ignored) {
        }
        return "litepal";
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The stored fields of a model class and its superclasses (up to LitePalSupport). */
    public static synchronized List<Field> fields(Class<?> modelClass) {
        List<Field> cached = sFields.get(modelClass);
        if (cached != null) {
            return cached;
        }
        List<Field> result = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = modelClass; c != null && c != Object.class
                && !c.getName().equals("org.litepal.crud.LitePalSupport"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(f.getType()) == null || !names.add(f.getName().toLowerCase())) {
                    continue;
                }
                f.setAccessible(true);
                result.add(f);
            }
        }
        sFields.put(modelClass, result);
        return result;
    }

    private static boolean isIdField(Field f) {
        return f.getName().equalsIgnoreCase("id");
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "text";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "integer";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        return null;
    }

    /** Creates the model's table, or adds the columns it lacks. */
    public static synchronized String ensureTable(Class<?> modelClass) {
        String table = tableName(modelClass);
        SQLiteDatabase db = getDatabase();
        if (sKnownTables.contains(table)) {
            return table;
        }
        StringBuilder sql = new StringBuilder("create table if not exists ").append(table)
                .append(" (id integer primary key autoincrement");
        for (Field f : fields(modelClass)) {
            if (!isIdField(f)) {
                sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            }
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("pragma table_info(" + table + ")", null)) {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex).toLowerCase());
            }
        }
        for (Field f : fields(modelClass)) {
            if (!isIdField(f) && !existing.contains(f.getName().toLowerCase())) {
                db.execSQL("alter table " + table + " add column " + f.getName() + ' ' + sqlType(f.getType()));
            }
        }
        sKnownTables.add(table);
        return table;
    }

    /** The model's field values as column values (the id field left out). */
    public static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        for (Field f : fields(model.getClass())) {
            if (isIdField(f)) {
                continue;
            }
            Object v;
            try {
                v = f.get(model);
            } catch (IllegalAccessException e) {
                continue;
            }
            String name = f.getName();
            if (v == null) {
                values.putNull(name);
            } else if (v instanceof String) {
                values.put(name, (String) v);
            } else if (v instanceof Boolean) {
                values.put(name, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Date) {
                values.put(name, ((Date) v).getTime());
            } else if (v instanceof Float || v instanceof Double) {
                values.put(name, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(name, ((Number) v).longValue());
            }
        }
        return values;
    }

    /** Writes the row id into the model's own id field, when it has one. */
    public static void setIdField(Object model, long id) {
        for (Field f : fields(model.getClass())) {
            if (isIdField(f)) {
                try {
                    Class<?> t = f.getType();
                    if (t == long.class || t == Long.class) {
                        f.set(model, id);
                    } else if (t == int.class || t == Integer.class) {
                        f.set(model, (int) id);
                    } else if (t == String.class) {
                        f.set(model, String.valueOf(id));
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    /** Reads the rows of a query into new model objects; the row id goes to setBaseObjId. */
    public static <T> List<T> readRows(Class<T> modelClass, Cursor cursor, RowIdSetter setter) {
        List<T> list = new ArrayList<>();
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                for (Field f : fields(modelClass)) {
                    if (isIdField(f)) {
                        continue;
                    }
                    int index = cursor.getColumnIndex(f.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(model, cursor.getString(index));
                    } else if (t == int.class || t == Integer.class) {
                        f.set(model, cursor.getInt(index));
                    } else if (t == long.class || t == Long.class) {
                        f.set(model, cursor.getLong(index));
                    } else if (t == short.class || t == Short.class) {
                        f.set(model, cursor.getShort(index));
                    } else if (t == byte.class || t == Byte.class) {
                        f.set(model, (byte) cursor.getInt(index));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(model, cursor.getInt(index) != 0);
                    } else if (t == float.class || t == Float.class) {
                        f.set(model, cursor.getFloat(index));
                    } else if (t == double.class || t == Double.class) {
                        f.set(model, cursor.getDouble(index));
                    } else if (t == Date.class) {
                        f.set(model, new Date(cursor.getLong(index)));
                    }
                }
                setIdField(model, id);
                setter.setRowId(model, id);
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal can't build " + modelClass.getName()
                    + ": it needs a constructor without parameters", e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public interface RowIdSetter {
        void setRowId(Object model, long id);
    }
}
