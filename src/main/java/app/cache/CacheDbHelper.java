package app.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import ms.app.AppContext;
import ms.schema.TableSchema;

public final class CacheDbHelper extends SQLiteOpenHelper {
    public final List<TableSchema> schemas;

    /**
     * Keeps the passed list itself, not a copy. From CacheStore this is CacheStore.schemas, so
     * later additions reach onCreate and onUpgrade. Version 2 makes onUpgrade run for databases
     * stored at a lower version.
     */
    public CacheDbHelper(List<? extends TableSchema> list, String name) {
        super(AppContext.getContext(), name, null, 2);
        schemas = (List<TableSchema>) list;
    }

    // 打开可写的数据库
    public final SQLiteDatabase openWritableDb() {
        // Returns null instead of throwing; every caller must check.
        try {
            return this.getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    public final SQLiteDatabase openReadableDb() {
        try {
            return this.getReadableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs the create statements in list order. An exception goes up to SQLiteOpenHelper, which
     * rolls the creation back and leaves the version unset, so the next open tries again.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        if (schemas == null) {
            return;
        }
        for (TableSchema schema : schemas) {
            db.execSQL(schema.createSql());
        }
    }

    // 执行升级
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each schema decides what to do for the given version pair, in list order.
        if (schemas == null) {
            throw new NullPointerException();
        }

        for (int i = 0; i < schemas.size(); i++) {
            schemas.get(i).upgrade(db, oldVersion, newVersion);
        }
    }
}
