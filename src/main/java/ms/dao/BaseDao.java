/*
 * Base of the DAOs: it holds one open database handle, turns query results into lists through a
 * per-row mapper, and sets v_c by key on tables that have that column.
 */
package ms.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Holds the open "cdb" database for one DAO. A DAO's writes lock its own class.
 */
public class BaseDao {
    public final SQLiteDatabase db;

    public BaseDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Every row of table that matches where, one item per row; a null where matches all rows.
     */
    protected final <T> List<T> query(String table, String where, String[] args, Function<Cursor, T> row) {
        List<T> rows = new ArrayList<T>();
        // try-with-resources closes the cursor even when the mapper throws. No ORDER BY is given,
        // so rows come in SQLite's own order, and no match gives an empty list, never null.
        try (Cursor cursor = db.query(table, null, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                rows.add(row.apply(cursor));
            }
        }
        return rows;
    }

    /**
     * Sets v_c to each map value on the row whose keyColumn holds its key, under the DAO's lock.
     */
    protected final void saveVersionCodes(String table, String keyColumn, Map<String, Integer> map) {
        // getClass() is the concrete DAO, so EntryDao takes EntryDao.class, the same lock as its
        // own saveAll and deleteAll.
        synchronized (getClass()) {
            for (Map.Entry<String, Integer> e : map.entrySet()) {
                ContentValues cv = new ContentValues();
                cv.put("v_c", e.getValue());
                // A key with no row updates nothing and inserts nothing; e.g. {"a.bin": 3} on "f"
                // keyed by "f_n" sets v_c to 3 on the a.bin row only.
                db.update(table, cv, keyColumn + "=?", new String[]{e.getKey()});
            }
        }
    }
}
