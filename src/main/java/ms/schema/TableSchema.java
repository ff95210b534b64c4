/*
 * Defines one table by its name and column list and builds its DDL; each schema upgrades only its
 * own table.
 */
package ms.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * One table of "cdb". The database is a cache, so an upgrade drops the table and creates it anew.
 */
public abstract class TableSchema {
    private final String table;
    private final String columns;

    protected TableSchema(String table, String columns) {
        this.table = table;
        this.columns = columns;
    }

    public String createSql() {
        // A plain CREATE TABLE, so it fails if the table already exists; ItemTable gives "CREATE
        // TABLE m_t (m_n TEXT PRIMARY KEY, l_s_t INTEGER)".
        return "CREATE TABLE " + table + " (" + columns + ")";
    }

    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An equal or lower version changes nothing; a higher one loses every row of the table.
        if (oldVersion < newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
            db.execSQL(createSql());
        }
    }
}
