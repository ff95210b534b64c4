/*
 * Schema of table "a", keyed by k; v_c is 0 unless a write sets it.
 */
package ms.schema;

public final class EntryTable extends TableSchema {
    public EntryTable() {
        super("a", "k TEXT PRIMARY KEY, v BLOB, a INTEGER, ut INTEGER, m_n TEXT, v_c INTEGER DEFAULT 0");
    }
}
