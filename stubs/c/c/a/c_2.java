// Stand-in for a class of the obfuscated runtime the cache files were compiled against; that runtime
// can't be had here. Only the member the files call: it throws, as the runtime does for a null that
// must not be null (here, CacheStore.dbHelper before initDatabase).
package c.c.a;

public final class c_2 {
    public static void a() {
        throw new NullPointerException();
    }
}
