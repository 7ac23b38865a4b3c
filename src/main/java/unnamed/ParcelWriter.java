package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes field-tagged parcels in the format that {@link ParcelUtils} reads: an object header, then
 * for each field a header int (field id in the low 16 bits, byte size in the high 16 bits, or
 * 0xFFFF with the size in a following int). Null values are left out, so the reader keeps its
 * default for them.
 */
public final class ParcelWriter {

    private ParcelWriter() {
    }

    /** Writes a field header with the given id and a fixed byte size that follows. */
    public static void writeHeader(Parcel dest, int id, int size) {
        if (size >= 0xFFFF) {
            dest.writeInt(0xFFFF0000 | id);
            dest.writeInt(size);
        } else {
            dest.writeInt((size << 16) | id);
        }
    }

    /**
     * Starts a field (or an object, with id {@link ParcelUtils#OBJECT_HEADER}) whose size is filled
     * in by {@link #finishHeader(Parcel, int)}; returns the position its content starts at.
     */
    public static int beginHeader(Parcel dest, int id) {
        dest.writeInt(0xFFFF0000 | id);
        dest.writeInt(0);
        return dest.dataPosition();
    }

    /** Same as {@link #beginHeader(Parcel, int)}. */
    public static int beginObjectHeader(Parcel dest, int id) {
        return beginHeader(dest, id);
    }

    /** Fills in the size of the field or object that started at {@code start}. */
    public static void finishHeader(Parcel dest, int start) {
        int end = dest.dataPosition();
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }

    /** Same as {@link #finishHeader(Parcel, int)}. */
    public static void finishObjectHeader(Parcel dest, int start) {
        finishHeader(dest, start);
    }

    /** Writes a string field; a null string is left out. */
    public static void writeString(Parcel dest, int id, String value) {
        if (value == null) {
            return;
        }
        int start = beginHeader(dest, id);
        dest.writeString(value);
        finishHeader(dest, start);
    }

    /** Writes a bundle field; a null bundle is left out. */
    public static void writeBundle(Parcel dest, int id, Bundle value) {
        if (value == null) {
            return;
        }
        int start = beginHeader(dest, id);
        dest.writeBundle(value);
        finishHeader(dest, start);
    }

    /** Writes a parcelable field in the value's own format; a null value is left out. */
    public static void writeParcelable(Parcel dest, int id, Parcelable value, int flags) {
        if (value == null) {
            return;
        }
        int start = beginHeader(dest, id);
        value.writeToParcel(dest, flags);
        finishHeader(dest, start);
    }

    /** Writes an array of parcelables; a null array is left out. */
    public static <T extends Parcelable> void writeTypedArray(Parcel dest, int id, T[] values, int flags) {
        if (values == null) {
            return;
        }
        int start = beginHeader(dest, id);
        dest.writeTypedArray(values, flags);
        finishHeader(dest, start);
    }

    /** Writes a list of parcelables, read back with their creator; a null list is left out. */
    public static <T extends Parcelable> void writeTypedList(Parcel dest, int id, List<T> values) {
        if (values == null) {
            return;
        }
        int start = beginHeader(dest, id);
        dest.writeTypedList(values);
        finishHeader(dest, start);
    }
}
