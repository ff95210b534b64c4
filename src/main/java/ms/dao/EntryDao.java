/*
 * Reads and writes the key/value rows of table "a". Writes replace or delete by key k under the
 * EntryDao class lock, and every read goes through BaseDao.query with decode. decode hands the
 * stored blob to CacheEntry.ParcelableEntry, so callers get the value as a String, not the stored
 * bytes.
 */
package ms.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cache.CacheEntry;
import app.cache.ItemRecord;

public final class EntryDao extends BaseDao {
    public EntryDao(SQLiteDatabase db) {
        super(db);
    }

    public void saveAll(List<CacheEntry> entries) {
        synchronized (EntryDao.class) {
            for (CacheEntry entry : entries) {
                // k is the primary key, so saving a key again replaces its whole row.
                db.insertWithOnConflict("a", null, entry.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    public void deleteAll(List<CacheEntry> entries) {
        synchronized (EntryDao.class) {
            for (CacheEntry entry : entries) {
                // A key with no row deletes nothing.
                db.delete("a", "k=?", new String[]{entry.key});
            }
        }
    }

    /**
     * Every row with its value decoded.
     */
    public List<CacheEntry.ParcelableEntry> loadAll() {
        return query("a", null, null, EntryDao::decode);
    }

    public int count() {
        // queryNumEntries returns a long, which is cast to int here.
        return (int) DatabaseUtils.queryNumEntries(db, "a");
    }

    /**
     * The decoded value of key, or null when no row holds it.
     */
    public String findValue(String key) {
        List<CacheEntry.ParcelableEntry> rows = query("a", "k=?", new String[]{key}, EntryDao::decode);
        // k is the primary key, so at most one row matches and get(0) is that row.
        return rows.isEmpty() ? null : rows.get(0).value;
    }

    /**
     * Key to decoded value of the rows saved under the item name at the given update time.
     */
    public Map<String, String> loadValues(String itemName, long time) {
        Map<String, String> values = new HashMap<String, String>();
        // The name passes through NameCodec, so a null name looks for ""; the time is bound as its
        // decimal string, e.g. 100L as "100".
        String[] args = {ItemRecord.NameCodec.encode(itemName), String.valueOf(time)};
        for (CacheEntry.ParcelableEntry entry : query("a", "m_n=? AND ut=?", args, EntryDao::decode)) {
            // Keys are unique in "a", so no map value is overwritten.
            values.put(entry.key, entry.value);
        }
        return values;
    }

    /**
     * Sets v_c to each map value on the row of its key.
     */
    public void saveVersionCodes(Map<String, Integer> map) {
        saveVersionCodes("a", "k", map);
    }

    private static CacheEntry.ParcelableEntry decode(Cursor cursor) {
        return new CacheEntry.ParcelableEntry(cursor.getString(cursor.getColumnIndex("k")),
                cursor.getBlob(cursor.getColumnIndex("v")));
    }
}
