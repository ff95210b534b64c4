/*
 * Static access layer over one SQLite cache database, opened through a shared CacheDbHelper.
 * initDatabase must run first: it registers the four table schemas and creates the helper, and
 * every other method throws NullPointerException while dbHelper is still null. Each call opens a
 * readable or writable handle. If that open fails, the call returns an empty result, null, zero or
 * nothing instead of throwing. Otherwise it hands the handle to a new DAO (ItemDao, EntryDao,
 * AppDao or FileDao) or runs a direct update or delete on the tables a, aa, f or m_t.
 */
package app.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ms.app.AppContext;
import ms.dao.AppDao;
import ms.dao.EntryDao;
import ms.dao.FileDao;
import ms.dao.ItemDao;
import ms.schema.AppTable;
import ms.schema.EntryTable;
import ms.schema.FileTable;
import ms.schema.ItemTable;
import ms.schema.TableSchema;
import ms.storage.CacheDirs;

public final class CacheStore {
    /**
     * All members are static, and INSTANCE carries no state of its own.
     */
    public static final CacheStore INSTANCE = new CacheStore();

    public static CacheDbHelper dbHelper;
    public static final ArrayList<TableSchema> schemas = new ArrayList<TableSchema>();

    public static List<ItemRecord> loadItemRecords() {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openReadableDb();
        if (db == null) {
            // An empty list rather than null lets callers iterate without a check; loadAppUpdates,
            // loadFileNames and loadValuesByItemAndTime handle a failed open the same way.
            return new ArrayList<ItemRecord>();
        }
        return new ItemDao(db).loadAll();
    }

    public static List<AppUpdateRecord> loadAppUpdates() {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openReadableDb();
        if (db == null) {
            return new ArrayList<AppUpdateRecord>();
        }
        return new AppDao(db).loadAll();
    }

    /**
     * Returns null when the database cannot be opened, as loadResetFileList,
     * loadParcelableEntries and loadValueByKey also do; callers must check for null.
     */
    public static List<CachedFileRecord> loadFileList() {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openReadableDb();
        if (db == null) {
            return null;
        }
        return new FileDao(db).loadAll();
    }

    public static List<CachedFileRecord> loadResetFileList() {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openReadableDb();
        if (db == null) {
            return null;
        }
        return new FileDao(db).loadReset();
    }

    public static void initDatabase() {
        // The add order is the order in which CacheDbHelper creates the tables and runs their
        // upgrades: items, entries, apps, files. Each call appends all four again and replaces
        // dbHelper.
        schemas.add(new ItemTable());
        schemas.add(new EntryTable());
        schemas.add(new AppTable());
        schemas.add(new FileTable());
        // The helper only records the name cdb here; the database is opened, and created if
        // needed, on the first openReadableDb or openWritableDb call.
        dbHelper = new CacheDbHelper(schemas, "cdb");
    }

    public static void saveFileRecords(List<CachedFileRecord> files) {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openWritableDb();
        if (db == null) {
            return;
        }
        new FileDao(db).saveAll(files);
    }

    public static List<CacheEntry.ParcelableEntry> loadParcelableEntries() {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openReadableDb();
        if (db == null) {
            return null;
        }
        return new EntryDao(db).loadAll();
    }

    public static List<String> loadFileNames() {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openReadableDb();
        if (db == null) {
            return new ArrayList<String>();
        }
        return new FileDao(db).loadNames();
    }

    public static void resetLastRunTime() {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openWritableDb();
        if (db == null) {
            return;
        }
        try {
            ContentValues cv = new ContentValues();
            // With a null where clause, l_s_t becomes 0 on every row of m_t; any exception is
            // swallowed and the caller gets no signal.
            cv.put("l_s_t", 0);
            db.update("m_t", cv, null, null);
        } catch (Exception ignored) {}
    }

    public static void deleteCurrentItem() {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openWritableDb();
        if (db == null) {
            return;
        }
        ItemDao itemDao = new ItemDao(db);
        // currentName comes from ItemDao; when it is null, no row is deleted. With a name, rows
        // carrying it in m_n are removed from a and then from m_t as two separate deletes with no
        // transaction around them.
        String currentName = itemDao.currentName();
        if (currentName != null) {
            db.delete("a", "m_n=?", new String[]{currentName});
            db.delete("m_t", "m_n=?", new String[]{currentName});
        }
    }

    public static int countEntries() {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        // Opens a writable handle even though it only counts; if the open fails, the result is 0,
        // the same value an empty table gives.
        SQLiteDatabase db = dbHelper.openWritableDb();
        if (db == null) {
            return 0;
        }
        return new EntryDao(db).count();
    }

    public static void saveAppUpdates(List<AppUpdateRecord> records) {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openWritableDb();
        if (db == null) {
            return;
        }
        new AppDao(db).saveAll(records);
    }

    public static void saveItemRecords(List<ItemRecord> items) {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openWritableDb();
        if (db == null) {
            return;
        }
        new ItemDao(db).saveAll(items);
    }

    public static void updateItemRecords(List<ItemRecord> items) {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openWritableDb();
        if (db == null) {
            return;
        }
        new ItemDao(db).updateAll(items);
    }

    public static void saveCacheEntries(List<CacheEntry> entries) {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openWritableDb();
        if (db == null) {
            return;
        }
        new EntryDao(db).saveAll(entries);
        // The directory sync runs after the database write and gets the same list; when the
        // database cannot be opened, the method returns before either step.
        CacheDirs.syncEntries(AppContext.getContext(), entries);
    }

    public static void deleteCacheEntries(List<CacheEntry> entries) {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openWritableDb();
        if (db == null) {
            return;
        }
        new EntryDao(db).deleteAll(entries);
        // Follows the same order as saveCacheEntries: rows are deleted first, then
        // CacheDirs.syncEntries is called with the removed entries.
        CacheDirs.syncEntries(AppContext.getContext(), entries);
    }

    public static void resetVersionCodes() {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openWritableDb();
        if (db == null) {
            return;
        }
        // Each table is reset in its own try block, so a failure on f does not stop the reset of
        // a. Each update holds the class monitor of FileDao or EntryDao, which excludes only other
        // code that synchronizes on the same class object.
        try {
            synchronized (FileDao.class) {
                ContentValues cv = new ContentValues();
                // With a null where clause, every row of the table gets v_c 0.
                cv.put("v_c", 0);
                db.update("f", cv, null, null);
            }
        } catch (Exception ignored) {}
        try {
            synchronized (EntryDao.class) {
                ContentValues cv = new ContentValues();
                cv.put("v_c", 0);
                db.update("a", cv, null, null);
            }
        } catch (Exception ignored) {}
    }

    public static void saveEntryVersionCodes(Map<String, Integer> map) {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openWritableDb();
        if (db == null) {
            return;
        }
        new EntryDao(db).saveVersionCodes(map);
    }

    public static void saveFileVersionCodes(Map<String, Integer> map) {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openWritableDb();
        if (db == null) {
            return;
        }
        new FileDao(db).saveVersionCodes(map);
    }

    public static String loadValueByKey(String key) {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openReadableDb();
        if (db == null) {
            return null;
        }
        return new EntryDao(db).findValue(key);
    }

    public static void deleteAppUpdate(String packageName) {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openWritableDb();
        if (db == null) {
            return;
        }
        synchronized (AppDao.class) {
            // Removes each row in aa whose p equals packageName, under the AppDao class monitor.
            db.delete("aa", "p=?", new String[]{packageName});
        }
    }

    public static void saveFileRecord(CachedFileRecord file) {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openWritableDb();
        if (db == null) {
            return;
        }
        new FileDao(db).save(file);
    }

    public static Map<String, String> loadValuesByItemAndTime(String itemName, long time) {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openReadableDb();
        if (db == null) {
            return new HashMap<String, String>();
        }
        return new EntryDao(db).loadValues(itemName, time);
    }

    public static void resetFileStates(ArrayList<CachedFileRecord> files) {
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.openWritableDb();
        if (db == null) {
            return;
        }
        try {
            synchronized (FileDao.class) {
                ContentValues cv = new ContentValues();
                // Only rows whose f_n matches a listed file get st 64; all other rows keep their
                // state.
                cv.put("st", 64);
                // 每个文件名对应一个占位符
                StringBuilder where = new StringBuilder("f_n in (");
                // Example: three files give "f_n in (?,?,?)", and args holds their three names in
                // list order, so placeholders and values line up one to one.
                for (int i = 0; i < files.size(); i++) {
                    if (i > 0) {
                        where.append(",");
                    }
                    where.append("?");
                }
                where.append(")");
                ArrayList<String> names = new ArrayList<String>();
                for (CachedFileRecord file : files) {
                    names.add(file.fileName);
                }
                // update takes a String[], so the names are copied in placeholder order; any
                // exception from here on is swallowed.
                String[] args = new String[names.size()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = names.get(i);
                }
                db.update("f", cv, where.toString(), args);
            }
        } catch (Exception ignored) {}
    }
}
