/*
 * Immutable holder of a key, a value and an int mode, handed to the CacheEntry constructor; it has
 * no behaviour beyond its getters.
 */
package ms.entry;

/**
 * A key/value pair as it arrives, before it becomes a CacheEntry row.
 */
public final class RawEntry {
    private final String key;
    private final String value;
    private final int mode;

    public RawEntry(String key, String value, int mode) {
        this.key = key;
        this.value = value;
        this.mode = mode;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getMode() {
        return mode;
    }
}
