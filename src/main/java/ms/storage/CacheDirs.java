/*
 * Keeps file copies of cache entries under the app's cache directory. For each key it reads the
 * value back from "cdb" through CacheStore.loadValueByKey and writes it XOR-encoded, or removes
 * the file when the key is gone.
 */
package ms.storage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.cache.CacheEntry;
import app.cache.CacheStore;

/**
 * Files of the cache layer in the app's cache directory.
 */
public final class CacheDirs {
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * Mirrors each listed key into cacheDir/entries/KEY, XOR-encoded as "cdb" stores it, and
     * deletes the file of a key that "cdb" no longer holds.
     */
    public static void syncEntries(Context context, List<CacheEntry> entries) {
        File dir = new File(getCacheDir(context), "entries");
        dir.mkdirs();
        for (CacheEntry entry : entries) {
            File file = new File(dir, entry.key);
            // The value comes from the database, not from the entry object, so the file follows
            // what was last stored; null means the key was deleted.
            String value = CacheStore.loadValueByKey(entry.key);
            if (value == null) {
                file.delete();
                continue;
            }
            // FileOutputStream truncates an existing file, so a shorter value leaves no stale
            // tail.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(CacheEntry.XorCodec.xor(value.getBytes(StandardCharsets.UTF_8)));
            } catch (IOException ignored) {}
        }
    }
}
