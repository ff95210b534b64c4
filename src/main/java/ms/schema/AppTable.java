/*
 * Schema of table "aa": one row per package, with p as the primary key that AppDao's replacing
 * inserts key on.
 */
package ms.schema;

public final class AppTable extends TableSchema {
    public AppTable() {
        super("aa", "p TEXT PRIMARY KEY, vn TEXT, vc INTEGER, d_u TEXT, d_m TEXT, d_s INTEGER, m_d TEXT,"
                + " t1 TEXT, t2 TEXT, i_u TEXT, b TEXT, a TEXT, f INTEGER, ts INTEGER, n_i_u TEXT,"
                + " n_t1 TEXT, n_t2 TEXT, a_l TEXT, a_i TEXT, s TEXT");
    }
}
