/*
 * Runs the cache layer end to end once: two entries, two files and one update are saved through
 * CacheStore, then read back and printed. Nothing is asserted, so a fault shows only as an
 * exception or unexpected output.
 */
package app.cache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ms.entry.RawEntry;
import ms.model.FileInfo;
import ms.model.UpdateInfo;

/**
 * The example: the app starts from its manifest under Robolectric, then two entries, two files and
 * one app update go through CacheStore and what comes back is printed.
 * Run with: mvn -q test -Dtest=CacheStoreExample
 */
@RunWith(RobolectricTestRunner.class)
public class CacheStoreExample {
    /**
     * Robolectric keeps CacheStore's statics for the next test class; a device would start anew.
     */
    @After
    public void endProcess() {
        // Without this, the next test class would start with the schema list this run left behind.
        CacheStore.schemas.clear();
    }

    @Test
    public void run() {
        long now = System.currentTimeMillis();
        // Both entries share the item name "demo" and the time now, so
        // loadValuesByItemAndTime("demo", now) would return both.
        CacheStore.saveCacheEntries(Arrays.asList(
                new CacheEntry(new RawEntry("greeting", "hello", 1), "demo", now),
                new CacheEntry(new RawEntry("colour", "blue", 2), "demo", now)));
        CacheStore.saveFileRecords(Arrays.asList(
                new CachedFileRecord(new FileInfo("a.bin", 10, "http://localhost/files", "md5-a", 12, "digest-a", "demo", now)),
                new CachedFileRecord(new FileInfo("b.bin", 20, "http://localhost/files", "md5-b", 22, "digest-b", "demo", now))));
        // The 19 UpdateInfo arguments follow its constructor order: the ninth, tag2, is "", and
        // status "ready" comes before the notify fields.
        CacheStore.saveAppUpdates(Arrays.asList(new AppUpdateRecord(new UpdateInfo(
                "app.demo", 3, "1.2", "http://localhost/demo.apk", "md5-apk", 1024, "md5-file", "new", "",
                "icon.png", "banner.png", "Demo Ltd", "ready", "n-icon.png", "Update", "Tap to install",
                "Demo", "demo.png", 0))));

        // The count is 2 because the keys differ; the printed values come back decoded, not as the
        // stored XOR bytes.
        System.out.println("entries (" + CacheStore.countEntries() + "):");
        for (CacheEntry.ParcelableEntry e : CacheStore.loadParcelableEntries()) {
            System.out.println("  " + e.key + " = " + e.value);
        }
        System.out.println("files:");
        for (CachedFileRecord f : CacheStore.loadFileList()) {
            // resolveFile gives a file named by fileName in the app's cache directory, as
            // CacheStoreTest checks.
            System.out.println("  " + f.fileName + " " + f.fileSize + " bytes, md5 " + f.downloadMd5 + ", at " + f.resolveFile());
        }
        System.out.println("app updates:");
        for (AppUpdateRecord r : CacheStore.loadAppUpdates()) {
            System.out.println("  " + r.packageName + " " + r.versionName + " (" + r.versionCode + ") from " + r.downloadUrl);
        }
    }
}
