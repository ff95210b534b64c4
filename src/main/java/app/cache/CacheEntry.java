/*
 * Turns a RawEntry into a database row and carries key–value pairs across processes. CacheEntry
 * adds an item name and update time to the entry's key, value and mode, and writes them as
 * ContentValues with the value masked by XorCodec. ParcelableEntry is built from such a masked
 * byte array, from plain strings or from a Parcel, and unmasks the array form on the way in.
 */
package app.cache;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;

import ms.entry.RawEntry;

public final class CacheEntry {
    public final String key;
    public final int mode;
    public long updateTime;
    public String name;
    public final String value;

    // XOR编解码器
    public static final XorCodec CODEC = new XorCodec();

    public CacheEntry(RawEntry data, String itemName, long version) {
        name = itemName;
        updateTime = version;
        key = data.getKey();
        value = data.getValue();
        mode = data.getMode();
    }

    public final ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("k", key);
        // The value's UTF-8 bytes are XORed before storage; getBytes returns a fresh array, so the
        // in-place masking leaves value itself unchanged.
        cv.put("v", XorCodec.xor(value.getBytes(StandardCharsets.UTF_8)));
        cv.put("a", mode);
        cv.put("ut", updateTime);
        cv.put("m_n", ItemRecord.NameCodec.encode(name));
        return cv;
    }

    public static final class ParcelableEntry implements Parcelable {
        public static final ParcelableEntryCreator CREATOR = new ParcelableEntryCreator();
        public final String key;
        public final String value;

        public ParcelableEntry(Parcel in) {
            key = in.readString();
            value = in.readString();
        }

        public ParcelableEntry(String k, byte[] encodedValue) {
            key = k;
            // Applying the same XOR a second time restores the original bytes, which is how a
            // stored value is read back as text.
            value = XorCodec.decode(encodedValue);
        }

        public ParcelableEntry(String k, String v) {
            key = k;
            value = v;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // Key is written before value; the Parcel constructor reads them in that same order,
            // and changing only one side would swap the two fields.
            dest.writeString(key);
            dest.writeString(value);
        }

        public static final class ParcelableEntryCreator implements Parcelable.Creator<ParcelableEntry> {
            public ParcelableEntryCreator() {}

            @Override
            public final ParcelableEntry createFromParcel(Parcel in) {
                return new ParcelableEntry(in);
            }

            @Override
            public final ParcelableEntry[] newArray(int size) {
                return new ParcelableEntry[size];
            }
        }
    }

    // XOR编解码器
    public static final class XorCodec {
        public XorCodec() {}

        public static String decode(byte[] data) {
            return new String(xor(data), StandardCharsets.UTF_8);
        }

        /**
         * Changes the given array in place and returns that same array, so a caller that keeps the
         * input sees it altered. Example: 0x41 ^ 0x78 = 0x39, and 0x39 ^ 0x78 gives 0x41 again.
         */
        public static byte[] xor(byte[] data) {
            for (int i = 0, len = data.length; i < len; i++) {
                data[i] = (byte) (data[i] ^ 0x78);
            }
            return data;
        }
    }
}
