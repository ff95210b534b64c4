/*
 * Describes one cached file as fields that map to row columns, built either from a database row or
 * from a FileInfo. toContentValues writes the fields back under the same column names the Cursor
 * constructor reads. resolveFile places the file under the directory that CacheDirs returns.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;

import ms.app.AppContext;
import ms.model.FileInfo;
import ms.storage.CacheDirs;

public final class CachedFileRecord {

    public final String fileName;
    public int fileSize;
    public final String downloadUrl;
    public final String downloadMd5;
    public int downloadSize;
    public String fullFileName;
    public String fileMd5;
    public String appName;
    public long timestamp;
    /**
     * state starts at 0 for a record built from FileInfo; CacheStore.resetFileStates writes 64
     * into the stored column.
     */
    public int state;

    /**
     * No time column is read, so loaded records have timestamp 0.
     */
    public CachedFileRecord(Cursor cursor) {
        this.fileName = cursor.getString(cursor.getColumnIndex("f_n"));
        this.fileSize = cursor.getInt(cursor.getColumnIndex("fs"));
        this.downloadUrl = cursor.getString(cursor.getColumnIndex("d_u"));
        this.downloadMd5 = cursor.getString(cursor.getColumnIndex("d_m"));
        this.downloadSize = cursor.getInt(cursor.getColumnIndex("d_s"));
        this.fullFileName = cursor.getString(cursor.getColumnIndex("f_f_n"));
        this.fileMd5 = cursor.getString(cursor.getColumnIndex("m_d"));
        this.appName = cursor.getString(cursor.getColumnIndex("a"));
        this.state = cursor.getInt(cursor.getColumnIndex("st"));
    }

    /**
     * fullFileName is not set here, so it stays null until assigned, and toContentValues writes
     * that null under f_f_n.
     */
    public CachedFileRecord(FileInfo info) {
        this.fileName = info.getFileName();
        this.fileSize = info.getFileSize();
        this.downloadUrl = info.getDownloadUrl();
        this.downloadMd5 = info.getDownloadMd5();
        this.downloadSize = info.getDownloadSize();
        this.fileMd5 = info.getFileMd5();
        this.appName = info.getAppName();
        this.timestamp = info.getTimestamp();
        this.state = 0;
    }

    public final File resolveFile() {
        File cacheDir = CacheDirs.getCacheDir(AppContext.getContext());
        // Uses fileName, not fullFileName, as the name under the cache directory.
        return new File(cacheDir, this.fileName);
    }

    /**
     * timestamp is not among the written columns, so it does not survive a save and reload.
     */
    public final ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("f_n", this.fileName);
        cv.put("f_f_n", this.fullFileName);
        cv.put("fs", this.fileSize);
        cv.put("st", this.state);
        cv.put("d_u", this.downloadUrl);
        cv.put("d_m", this.downloadMd5);
        cv.put("d_s", this.downloadSize);
        cv.put("m_d", this.fileMd5);
        cv.put("a", this.appName);
        return cv;
    }
}
