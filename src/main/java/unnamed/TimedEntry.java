package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A path with a count and an id, parcelled as tagged fields (1 path, 2 count, 3 id) that
 * {@link EntryCreator} reads back.
 */
public final class TimedEntry implements Parcelable {

    public static final Parcelable.Creator<TimedEntry> CREATOR = new EntryCreator();

    public final String path;
    public final int count;
    public final long id;

    public TimedEntry(String path, int count, long id) {
        this.path = path;
        this.count = count;
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = beginField(dest, ParcelUtils.OBJECT_HEADER);
        if (path != null) {
            int field = beginField(dest, 1);
            dest.writeString(path);
            endField(dest, field);
        }
        dest.writeInt((4 << 16) | 2);
        dest.writeInt(count);
        dest.writeInt((8 << 16) | 3);
        dest.writeLong(id);
        endField(dest, start);
    }

    // Writes a header whose size follows in a separate int, filled in by endField.
    private static int beginField(Parcel dest, int id) {
        dest.writeInt(0xFFFF0000 | id);
        dest.writeInt(0);
        return dest.dataPosition();
    }

    private static void endField(Parcel dest, int start) {
        int end = dest.dataPosition();
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }

    @Override
    public String toString() {
        return "TimedEntry{path=" + path + ", count=" + count + ", id=" + id + '}';
    }
}
