/*
 * Holds one cached app-update entry as plain public fields, filled either from a database row or
 * from an UpdateInfo. The Cursor constructor reads each field by column name from the row the
 * cursor points at. The UpdateInfo constructor copies each getter and stamps the record with the
 * current time instead of a stored one. CacheStore passes lists of these records to and from
 * AppDao, which does the reads and writes.
 */
package app.cache;

import android.database.Cursor;

import ms.model.UpdateInfo;

public final class AppUpdateRecord {
    public String appAuthor;
    public String appIcon;
    public String appLabel;
    public String bannerUrl;
    public String downloadMd5;
    public int downloadSize;
    public String downloadUrl;
    public String fileMd5;
    public int flag;
    public String iconUrl;
    public String notifyIconUrl;
    public String notifyTitle1;
    public String notifyTitle2;
    public String packageName;
    public String status;
    public String tag1;
    public String tag2;
    public long timestamp;
    public int versionCode;
    public String versionName;

    /**
     * Reads only the cursor's current row, so the caller must have moved it onto a valid row;
     * nothing here advances the cursor. The timestamp comes from column ts, so a loaded record
     * keeps the time it was stored with rather than the load time.
     */
    public AppUpdateRecord(Cursor cursor) {
        this.packageName = cursor.getString(cursor.getColumnIndex("p"));
        this.versionName = cursor.getString(cursor.getColumnIndex("vn"));
        this.versionCode = cursor.getInt(cursor.getColumnIndex("vc"));
        this.downloadUrl = cursor.getString(cursor.getColumnIndex("d_u"));
        this.downloadMd5 = cursor.getString(cursor.getColumnIndex("d_m"));
        this.downloadSize = cursor.getInt(cursor.getColumnIndex("d_s"));
        this.fileMd5 = cursor.getString(cursor.getColumnIndex("m_d"));
        this.tag1 = cursor.getString(cursor.getColumnIndex("t1"));
        this.tag2 = cursor.getString(cursor.getColumnIndex("t2"));
        this.iconUrl = cursor.getString(cursor.getColumnIndex("i_u"));
        this.bannerUrl = cursor.getString(cursor.getColumnIndex("b"));
        this.appAuthor = cursor.getString(cursor.getColumnIndex("a"));
        this.flag = cursor.getInt(cursor.getColumnIndex("f"));
        this.timestamp = cursor.getLong(cursor.getColumnIndex("ts"));
        this.notifyIconUrl = cursor.getString(cursor.getColumnIndex("n_i_u"));
        this.notifyTitle1 = cursor.getString(cursor.getColumnIndex("n_t1"));
        this.notifyTitle2 = cursor.getString(cursor.getColumnIndex("n_t2"));
        this.appLabel = cursor.getString(cursor.getColumnIndex("a_l"));
        this.appIcon = cursor.getString(cursor.getColumnIndex("a_i"));
        this.status = cursor.getString(cursor.getColumnIndex("s"));
    }

    /**
     * timestamp is taken from System.currentTimeMillis(), not from the update, so two records
     * built from the same UpdateInfo at different moments differ in that field.
     */
    public AppUpdateRecord(UpdateInfo update) {
        this.packageName = update.getPackageName();
        this.versionCode = update.getVersionCode();
        this.versionName = update.getVersionName();
        this.downloadUrl = update.getDownloadUrl();
        this.downloadMd5 = update.getDownloadMd5();
        this.downloadSize = update.getDownloadSize();
        this.fileMd5 = update.getFileMd5();
        this.tag1 = update.getTag1();
        this.tag2 = update.getTag2();
        this.iconUrl = update.getIconUrl();
        this.bannerUrl = update.getBannerUrl();
        this.appAuthor = update.getAppAuthor();
        this.status = update.getStatus();
        this.notifyIconUrl = update.getNotifyIconUrl();
        this.notifyTitle1 = update.getNotifyTitle1();
        this.notifyTitle2 = update.getNotifyTitle2();
        this.appLabel = update.getAppLabel();
        this.appIcon = update.getAppIcon();
        this.flag = update.getFlag();
        this.timestamp = System.currentTimeMillis();
    }
}
