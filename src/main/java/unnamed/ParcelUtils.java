package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads field-tagged parcels. An object starts with a header int whose low 16 bits hold the
 * object id (0x4F45) and whose high 16 bits hold the byte size of its fields; each field starts
 * with a header int whose low 16 bits hold the field id and whose high 16 bits hold the field's
 * byte size, or 0xFFFF when the size follows as a separate int.
 */
public final class ParcelUtils {

    /** Id in the low 16 bits of an object header. */
    public static final int OBJECT_HEADER = 0x4F45;

    private ParcelUtils() {
    }

    /** Byte size of the field that starts with the given header; reads the extra size int when there is one. */
    public static int readSize(Parcel parcel, int header) {
        if ((header & 0xFFFF0000) != 0xFFFF0000) {
            return (header >> 16) & 0xFFFF;
        }
        return parcel.readInt();
    }

    /**
     * Reads the object header and returns the parcel position where the object's fields end.
     *
     * @throws IllegalStateException when the header is not an object header or the size runs past
     *                               the parcel's data
     */
    public static int readHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if ((char) header != OBJECT_HEADER) {
            throw new IllegalStateException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new IllegalStateException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    /** Same as {@link #readHeader(Parcel)}. */
    public static int readEnd(Parcel parcel) {
        return readHeader(parcel);
    }

    /** Same as {@link #readHeader(Parcel)}. */
    public static int validateObjectHeader(Parcel parcel) {
        return readHeader(parcel);
    }

    /**
     * Checks that reading stopped exactly at the end the object header gave.
     *
     * @throws IllegalStateException otherwise
     */
    public static void finishHeader(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalStateException("Overread allowed size end=" + end);
        }
    }

    /** Same as {@link #finishHeader(Parcel, int)}. */
    public static void assertEnd(Parcel parcel, int end) {
        finishHeader(parcel, end);
    }

    /** Same as {@link #finishHeader(Parcel, int)}. */
    public static void ensureAtEnd(Parcel parcel, int end) {
        finishHeader(parcel, end);
    }

    /** Skips the field that starts with the given header. */
    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    private static void checkSize(Parcel parcel, int header, int expected) {
        int size = readSize(parcel, header);
        if (size != expected) {
            throw new IllegalStateException("Expected size " + expected + " got " + size
                    + " (0x" + Integer.toHexString(size) + ")");
        }
    }

    /** Reads an int field. */
    public static int readInt(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt();
    }

    /** Reads a long field. */
    public static long readLong(Parcel parcel, int header) {
        checkSize(parcel, header, 8);
        return parcel.readLong();
    }

    /** Reads a boolean field, stored as an int. */
    public static boolean readBoolean(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    /** Reads a string field; an empty field reads as null. */
    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    /** Same as {@link #readString(Parcel, int)}. */
    public static String createString(Parcel parcel, int header) {
        return readString(parcel, header);
    }

    /** Reads a parcelable field with the given creator; an empty field reads as null. */
    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    /** Same as {@link #readParcelable(Parcel, int, Parcelable.Creator)}. */
    public static <T extends Parcelable> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return readParcelable(parcel, header, creator);
    }

    /** Reads a list of parcelables written with their creator; an empty field reads as null. */
    public static <T> ArrayList<T> createTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<T> list = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(start + size);
        return list;
    }
}
