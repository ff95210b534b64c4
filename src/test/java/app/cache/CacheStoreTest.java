/*
 * Checks CacheStore against a real SQLite database under Robolectric. Each test saves through
 * CacheStore's static methods, reads back through them, and also checks stored columns directly
 * with SQL through CacheStore.dbHelper. The helpers build records whose values embed their name or
 * differ per field, so a column mapped wrongly shows up as a mismatch.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ms.app.AppContext;
import ms.entry.RawEntry;
import ms.model.FileInfo;
import ms.model.UpdateInfo;
import ms.schema.FileTable;
import ms.schema.ItemTable;
import ms.schema.TableSchema;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each test runs after Robolectric has started the app from its manifest, so AppContext has
 * called CacheStore.initDatabase once.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    /**
     * A one-value query on the same database CacheStore uses, for columns that no CacheStore
     * method returns.
     */
    private static long number(String sql) {
        return DatabaseUtils.longForQuery(CacheStore.dbHelper.openReadableDb(), sql, null);
    }

    private static CacheEntry entry(String key, String value, String item, long time) {
        // The mode is always 1; only key, value, item name and time vary.
        return new CacheEntry(new RawEntry(key, value, 1), item, time);
    }

    private static CachedFileRecord file(String name) {
        // Each string carries the name, e.g. file("a.bin") has downloadUrl "dir/a.bin" and
        // downloadMd5 "md5-a.bin", so a value landing in another column is caught.
        return new CachedFileRecord(new FileInfo(name, 10, "dir/" + name, "md5-" + name, 12,
                "digest-" + name, "app", 5L));
    }

    private static AppUpdateRecord update(String pkg) {
        // Strings embed the package so two records differ, and the ints 7, 300 and 4 are distinct
        // so swapped int columns are caught.
        return new AppUpdateRecord(new UpdateInfo(pkg, 7, "1.7", "url-" + pkg, "down-" + pkg, 300,
                "file-" + pkg, "t1", "t2", "icon", "banner", "author", "ready", "n-icon", "nt1", "nt2",
                "label", "app-icon", 4));
    }

    /**
     * A device starts each process with an empty schema list, but Robolectric keeps CacheStore's
     * statics from one test to the next, so each test ends its process here.
     */
    @After
    public void endProcess() {
        CacheStore.schemas.clear();
    }

    @Test
    public void startCreatesEveryTable() {
        assertEquals(0, CacheStore.countEntries());
        // countEntries queries "a", and this count shows all four tables exist right after the app
        // start.
        assertEquals(4, number("SELECT COUNT(*) FROM sqlite_master WHERE type='table'"
                + " AND name IN ('m_t','a','aa','f')"));

        // A failed create statement leaves "cdb" uncreated, and the next open creates every table.
        List<TableSchema> schemas = new ArrayList<TableSchema>(Arrays.asList(new ItemTable(), new ItemTable(), new FileTable()));
        // The two ItemTables make the second CREATE TABLE m_t fail, since createSql has no IF NOT
        // EXISTS, and openWritableDb returns null.
        CacheDbHelper helper = new CacheDbHelper(schemas, "twice");
        assertNull(helper.openWritableDb());
        // The duplicate is removed from the same list, and the next open succeeds, so the helper
        // reads the list on each open.
        schemas.remove(1);
        assertEquals(2, DatabaseUtils.longForQuery(helper.openWritableDb(),
                "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name IN ('m_t','f')", null));
    }

    @Test
    public void versionOneDatabaseIsUpgraded() {
        Context context = AppContext.getContext();
        // Deleting first makes the file built below the only "cdb": table a without v_c, at
        // version 1.
        context.deleteDatabase("cdb");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("cdb"), null);
        old.execSQL("CREATE TABLE a (k TEXT PRIMARY KEY, v BLOB, a INTEGER, ut INTEGER, m_n TEXT)");
        old.setVersion(1);
        old.close();

        CacheStore.saveCacheEntries(Collections.singletonList(entry("k1", "v1", "item", 1L)));
        CacheStore.saveEntryVersionCodes(Collections.singletonMap("k1", 9));

        // Reading 9 needs v_c, which only EntryTable's create adds, so "a" was dropped and
        // recreated before the save.
        assertEquals(9, number("SELECT v_c FROM a WHERE k='k1'"));
        assertEquals(2, CacheStore.dbHelper.openReadableDb().getVersion());
    }

    @Test
    public void filesAreSavedListedAndMarked() {
        CachedFileRecord named = file("a.bin");
        // FileInfo has no field for fullFileName, so it is set afterwards to check that a set
        // value is stored and loaded.
        named.fullFileName = "files/a.bin";
        CacheStore.saveFileRecords(Arrays.asList(named, file("b.bin")));
        CacheStore.saveFileRecord(file("c.bin"));

        List<CachedFileRecord> files = CacheStore.loadFileList();
        assertEquals(3, files.size());
        // get(0) is a.bin only because rows come back in insertion order; query sets no ORDER BY.
        CachedFileRecord a = files.get(0);
        assertEquals("a.bin", a.fileName);
        assertEquals(10, a.fileSize);
        assertEquals("dir/a.bin", a.downloadUrl);
        assertEquals("md5-a.bin", a.downloadMd5);
        assertEquals(12, a.downloadSize);
        assertEquals("digest-a.bin", a.fileMd5);
        assertEquals("app", a.appName);
        assertEquals("files/a.bin", a.fullFileName);
        assertEquals(Arrays.asList("a.bin", "b.bin", "c.bin"), CacheStore.loadFileNames());
        // resolveFile uses fileName, not fullFileName: "files/a.bin" plays no part in the path.
        assertEquals(new File(AppContext.getContext().getCacheDir(), "a.bin"), a.resolveFile());

        // An empty list marks no file, so loadResetFileList stays empty.
        CacheStore.resetFileStates(new ArrayList<CachedFileRecord>());
        assertTrue(CacheStore.loadResetFileList().isEmpty());

        // a.bin and c.bin are marked; b.bin keeps its state, so only those two come back with
        // state 64.
        CacheStore.resetFileStates(new ArrayList<CachedFileRecord>(Arrays.asList(files.get(0), files.get(2))));
        List<String> marked = new ArrayList<String>();
        for (CachedFileRecord f : CacheStore.loadResetFileList()) {
            marked.add(f.fileName + ":" + f.state);
        }
        assertEquals(Arrays.asList("a.bin:64", "c.bin:64"), marked);

        // A loaded record saved again keeps its full file name.
        CacheStore.saveFileRecord(a);
        // Reading f_f_n directly shows the Cursor constructor restored fullFileName and the save
        // wrote it back.
        assertEquals("files/a.bin", DatabaseUtils.stringForQuery(CacheStore.dbHelper.openReadableDb(),
                "SELECT f_f_n FROM f WHERE f_n='a.bin'", null));
    }

    @Test
    public void versionCodesAreSetThenReset() {
        CacheStore.saveFileRecords(Arrays.asList(file("a.bin"), file("b.bin")));
        CacheStore.saveCacheEntries(Collections.singletonList(entry("k1", "v1", "item", 1L)));
        Map<String, Integer> codes = new HashMap<String, Integer>();
        codes.put("a.bin", 3);
        codes.put("b.bin", 4);
        CacheStore.saveFileVersionCodes(codes);
        CacheStore.saveEntryVersionCodes(Collections.singletonMap("k1", 5));
        // 3 + 4 = 7 across both files; the single entry's v_c is read on its own.
        assertEquals(7, number("SELECT SUM(v_c) FROM f"));
        assertEquals(5, number("SELECT v_c FROM a"));

        CacheStore.resetVersionCodes();

        // After the reset every v_c in both tables is 0.
        assertEquals(0, number("SELECT SUM(v_c) FROM f"));
        assertEquals(0, number("SELECT v_c FROM a"));
    }

    @Test
    public void entriesAreStoredEncodedMirroredAndDeleted() throws Exception {
        CacheEntry first = entry("k1", "value one", "item", 100L);
        CacheEntry second = entry("k2", "value two", "item", 100L);
        // Both entries share item "item" and time 100, the pair matched on below.
        CacheStore.saveCacheEntries(Arrays.asList(first, second));

        assertEquals(2, CacheStore.countEntries());
        assertEquals("value one", CacheStore.loadValueByKey("k1"));
        // Index 1 is k2 by insertion order, and the value is plain text although the column holds
        // encoded bytes.
        assertEquals("k2", CacheStore.loadParcelableEntries().get(1).key);
        assertEquals("value two", CacheStore.loadParcelableEntries().get(1).value);
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("k1", "value one");
        expected.put("k2", "value two");
        assertEquals(expected, CacheStore.loadValuesByItemAndTime("item", 100L));
        // One less than the saved time, 99 instead of 100, matches no row.
        assertTrue(CacheStore.loadValuesByItemAndTime("item", 99L).isEmpty());
        // The expected blob is built with the same XorCodec, so the test checks that v holds
        // encoded bytes without spelling them out.
        byte[] encoded = CacheEntry.XorCodec.xor("value one".getBytes("UTF-8"));
        try (Cursor stored = CacheStore.dbHelper.openReadableDb().rawQuery("SELECT v FROM a WHERE k='k1'", null)) {
            stored.moveToFirst();
            assertArrayEquals(encoded, stored.getBlob(0));
        }
        File mirror = new File(new File(AppContext.getContext().getCacheDir(), "entries"), "k1");
        // The mirror file under cacheDir/entries holds the same encoded bytes as the column.
        assertArrayEquals(encoded, Files.readAllBytes(mirror.toPath()));

        // Only first is listed, so k2's row and its mirror file must survive.
        CacheStore.deleteCacheEntries(Collections.singletonList(first));

        assertEquals(1, CacheStore.countEntries());
        assertNull(CacheStore.loadValueByKey("k1"));
        assertFalse(mirror.exists());
        assertTrue(new File(mirror.getParentFile(), "k2").exists());
    }

    @Test
    public void entryWithoutItemNameIsFoundUnderNullName() {
        CacheStore.saveCacheEntries(Collections.singletonList(entry("k1", "v1", null, 1L)));
        // Lookup passes the null name through NameCodec as "", so finding the entry shows the save
        // stored the same form.
        assertEquals(Collections.singletonMap("k1", "v1"), CacheStore.loadValuesByItemAndTime(null, 1L));
    }

    @Test
    public void parcelableEntrySurvivesParcel() {
        Parcel parcel = Parcel.obtain();
        new CacheEntry.ParcelableEntry("key", "value").writeToParcel(parcel, 0);
        // Rewinds to the start, so CREATOR reads what writeToParcel wrote.
        parcel.setDataPosition(0);
        CacheEntry.ParcelableEntry back = CacheEntry.ParcelableEntry.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("key", back.key);
        assertEquals("value", back.value);
    }

    @Test
    public void itemsAreSavedUpdatedResetAndCurrentOneDeleted() {
        CacheStore.saveCacheEntries(Collections.singletonList(entry("k-none", "0", null, 1L)));
        // With m_t empty nothing is the current item, and the check below shows the null-named
        // entry survives.
        CacheStore.deleteCurrentItem();
        assertEquals("0", CacheStore.loadValueByKey("k-none"));
        CacheStore.saveItemRecords(Arrays.asList(new ItemRecord("old", 10L), new ItemRecord("new", 20L)));
        // old moves from 10 to 15; absent has no row, so it is dropped, not inserted, as the list
        // of two below shows.
        CacheStore.updateItemRecords(Arrays.asList(new ItemRecord("old", 15L), new ItemRecord("absent", 30L)));

        List<String> items = new ArrayList<String>();
        for (ItemRecord item : CacheStore.loadItemRecords()) {
            items.add(item.name + ":" + item.lastRunTime);
        }
        assertEquals(Arrays.asList("old:15", "new:20"), items);

        CacheStore.saveCacheEntries(Arrays.asList(entry("k-old", "1", "old", 1L), entry("k-new", "2", "new", 1L)));
        // new, at 20, has the largest last run time, so its row and its entry k-new go, while old
        // and k-old stay.
        CacheStore.deleteCurrentItem();

        assertEquals(1, CacheStore.loadItemRecords().size());
        assertEquals("old", CacheStore.loadItemRecords().get(0).name);
        assertNull(CacheStore.loadValueByKey("k-new"));
        assertEquals("1", CacheStore.loadValueByKey("k-old"));

        CacheStore.resetLastRunTime();
        assertEquals(0L, CacheStore.loadItemRecords().get(0).lastRunTime);
    }

    @Test
    public void appUpdatesAreSavedListedAndDeletedByPackage() throws Exception {
        CacheStore.saveAppUpdates(Arrays.asList(update("p.one"), update("p.two")));

        List<AppUpdateRecord> records = CacheStore.loadAppUpdates();
        assertEquals(2, records.size());
        AppUpdateRecord r = records.get(0);
        AppUpdateRecord given = update("p.one");
        assertEquals("down-p.one", r.downloadMd5);
        assertEquals("file-p.one", r.fileMd5);
        // Compares every public field of the loaded record with one freshly built by reflection,
        // so a field that AppDao does not save or the Cursor constructor does not read shows up as
        // a mismatch.
        for (Field field : AppUpdateRecord.class.getFields()) {
            // timestamp is skipped because UpdateInfo has none to compare; it is only checked to
            // be positive.
            if (!field.getName().equals("timestamp")) {
                assertEquals(field.getName(), field.get(given), field.get(r));
            }
        }
        assertTrue(r.timestamp > 0);

        // Deleting an unknown package changes nothing and does not throw.
        CacheStore.deleteAppUpdate("p.unknown");
        assertEquals(2, CacheStore.loadAppUpdates().size());
        // Deleting p.one leaves exactly p.two, so rows are deleted by package name alone.
        CacheStore.deleteAppUpdate("p.one");
        assertEquals(1, CacheStore.loadAppUpdates().size());
        assertEquals("p.two", CacheStore.loadAppUpdates().get(0).packageName);
    }
}
