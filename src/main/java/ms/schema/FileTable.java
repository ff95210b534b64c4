/*
 * Schema of table "f", keyed by file name f_n; v_c is 0 until a write sets it.
 */
package ms.schema;

public final class FileTable extends TableSchema {
    public FileTable() {
        super("f", "f_n TEXT PRIMARY KEY, f_f_n TEXT, fs INTEGER, st INTEGER, d_u TEXT, d_m TEXT,"
                + " d_s INTEGER, m_d TEXT, a TEXT, v_c INTEGER DEFAULT 0");
    }
}
