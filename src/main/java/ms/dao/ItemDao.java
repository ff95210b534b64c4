/*
 * Keeps table m_t of item names and their last run times. saveAll replaces rows, updateAll changes
 * only rows that already exist, and currentName picks the row with the largest l_s_t; every write
 * passes names through ItemRecord.NameCodec.
 */
package ms.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.cache.ItemRecord;

public final class ItemDao extends BaseDao {
    public ItemDao(SQLiteDatabase db) {
        super(db);
    }

    public List<ItemRecord> loadAll() {
        return query("m_t", null, null, ItemRecord::new);
    }

    public void saveAll(List<ItemRecord> items) {
        synchronized (ItemDao.class) {
            for (ItemRecord item : items) {
                db.insertWithOnConflict("m_t", null, item.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    /**
     * Updates the rows that already hold these names; a name not in m_t is not inserted.
     */
    public void updateAll(List<ItemRecord> items) {
        synchronized (ItemDao.class) {
            for (ItemRecord item : items) {
                // An UPDATE with a WHERE on m_n never inserts, so a record for an unknown name is
                // dropped.
                db.update("m_t", item.toContentValues(), "m_n=?",
                        new String[]{ItemRecord.NameCodec.encode(item.name)});
            }
        }
    }

    /**
     * The name of the item that ran last, or null when m_t is empty.
     */
    public String currentName() {
        // On an empty table MAX is NULL and the comparison matches no row; if two items share the
        // largest time, whichever row SQLite returns first is taken.
        List<String> names = query("m_t", "l_s_t=(SELECT MAX(l_s_t) FROM m_t)", null,
                cursor -> cursor.getString(cursor.getColumnIndex("m_n")));
        return names.isEmpty() ? null : names.get(0);
    }
}
