package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An int value with a string, parcelled as tagged fields (1 value, 2 page) that
 * {@link IntStringParcelCreator} reads back.
 */
public final class IntStringPair implements Parcelable {

    public static final Parcelable.Creator CREATOR = new IntStringParcelCreator();

    public final int value;
    public final String page;

    public IntStringPair(int value, String page) {
        this.value = value;
        this.page = page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(0xFFFF0000 | ParcelUtils.OBJECT_HEADER);
        dest.writeInt(0);
        int start = dest.dataPosition();
        dest.writeInt((4 << 16) | 1);
        dest.writeInt(value);
        if (page != null) {
            dest.writeInt(0xFFFF0000 | 2);
            dest.writeInt(0);
            int fieldStart = dest.dataPosition();
            dest.writeString(page);
            patchSize(dest, fieldStart);
        }
        patchSize(dest, start);
    }

    // Fills in the size int just before start with the bytes written since start.
    private static void patchSize(Parcel dest, int start) {
        int end = dest.dataPosition();
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }

    @Override
    public String toString() {
        return "IntStringPair{value=" + value + ", page=" + page + '}';
    }
}
