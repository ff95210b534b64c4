/*
 * Maps one row of table m_t to and from Java: the Cursor constructor reads m_n and l_s_t, and
 * toContentValues writes them back. NameCodec gives a name one stored form, shared by these writes
 * and by the m_n lookups in ItemDao and EntryDao.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Row of the item table m_t: an item name and the time it last ran.
 */
public final class ItemRecord {
    public String name;
    public long lastRunTime;

    public ItemRecord(Cursor cursor) {
        // The name is read exactly as stored, so a record saved with a null name loads with ""
        // rather than null.
        this.name = cursor.getString(cursor.getColumnIndex("m_n"));
        this.lastRunTime = cursor.getLong(cursor.getColumnIndex("l_s_t"));
    }

    public ItemRecord(String name, long lastRunTime) {
        this.name = name;
        this.lastRunTime = lastRunTime;
    }

    public final ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("m_n", NameCodec.encode(name));
        cv.put("l_s_t", lastRunTime);
        return cv;
    }

    public static final class NameCodec {
        /**
         * A null name is stored as "", since a null can't be bound to "m_n=?"; other names stay.
         */
        public static String encode(String name) {
            return name == null ? "" : name;
        }
    }
}
