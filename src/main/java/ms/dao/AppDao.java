/*
 * Persists app-update records in table "aa". saveAll turns each AppUpdateRecord into a column map
 * and replaces rows by package name under the AppDao class lock. loadAll builds records back
 * through AppUpdateRecord's Cursor constructor.
 */
package ms.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.cache.AppUpdateRecord;

public final class AppDao extends BaseDao {
    public AppDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Replaces rows by package name, each field under the column AppUpdateRecord(Cursor) reads.
     */
    public void saveAll(List<AppUpdateRecord> records) {
        // The lock is the class object, so writes from every AppDao instance are serialised
        // against each other.
        synchronized (AppDao.class) {
            for (AppUpdateRecord r : records) {
                ContentValues cv = new ContentValues();
                cv.put("p", r.packageName);
                cv.put("vn", r.versionName);
                cv.put("vc", r.versionCode);
                cv.put("d_u", r.downloadUrl);
                cv.put("d_m", r.downloadMd5);
                cv.put("d_s", r.downloadSize);
                cv.put("m_d", r.fileMd5);
                cv.put("t1", r.tag1);
                cv.put("t2", r.tag2);
                cv.put("i_u", r.iconUrl);
                cv.put("b", r.bannerUrl);
                cv.put("a", r.appAuthor);
                cv.put("f", r.flag);
                cv.put("ts", r.timestamp);
                cv.put("n_i_u", r.notifyIconUrl);
                cv.put("n_t1", r.notifyTitle1);
                cv.put("n_t2", r.notifyTitle2);
                cv.put("a_l", r.appLabel);
                cv.put("a_i", r.appIcon);
                cv.put("s", r.status);
                // With CONFLICT_REPLACE, a row whose p already exists is removed and inserted anew
                // with all twenty columns, so saving a package again overwrites every field.
                db.insertWithOnConflict("aa", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    public List<AppUpdateRecord> loadAll() {
        return query("aa", null, null, AppUpdateRecord::new);
    }
}
