/*
 * Schema of table m_t, one row per item name m_n.
 */
package ms.schema;

public final class ItemTable extends TableSchema {
    public ItemTable() {
        super("m_t", "m_n TEXT PRIMARY KEY, l_s_t INTEGER");
    }
}
