/*
 * Stores file records in table "f", keyed by file name f_n. Saves replace whole rows, reads build
 * a CachedFileRecord from each row, and saveVersionCodes sets v_c through BaseDao.
 */
package ms.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;

import app.cache.CachedFileRecord;

public final class FileDao extends BaseDao {
    public FileDao(SQLiteDatabase db) {
        super(db);
    }

    public void save(CachedFileRecord file) {
        // Each call takes the FileDao class lock on its own, so saveAll locks once per record and
        // other writers may run between records.
        synchronized (FileDao.class) {
            db.insertWithOnConflict("f", null, file.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void saveAll(List<CachedFileRecord> files) {
        for (CachedFileRecord file : files) {
            save(file);
        }
    }

    public List<CachedFileRecord> loadAll() {
        return query("f", null, null, CachedFileRecord::new);
    }

    /**
     * The files marked with state 64 by CacheStore.resetFileStates.
     */
    public List<CachedFileRecord> loadReset() {
        // The state is bound as the string "64"; only rows whose st equals 64 come back.
        return query("f", "st=?", new String[]{"64"}, CachedFileRecord::new);
    }

    public List<String> loadNames() {
        return query("f", null, null, cursor -> cursor.getString(cursor.getColumnIndex("f_n")));
    }

    /**
     * Sets v_c to each map value on the row of its file name.
     */
    public void saveVersionCodes(Map<String, Integer> map) {
        saveVersionCodes("f", "f_n", map);
    }
}
