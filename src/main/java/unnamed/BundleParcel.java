package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcelable that holds only named values, parcelled as tagged fields (field 1: the values).
 * Subclasses give their own {@code CREATOR} through {@link #readValues(Parcel, ClassLoader)}.
 */
public abstract class BundleParcel implements Parcelable {

    /** The named values; never null. */
    public final Bundle values;

    protected BundleParcel(Bundle values) {
        this.values = values != null ? values : new Bundle();
    }

    /** Reads the values that {@link #writeToParcel} wrote (null when there are none). */
    protected static Bundle readValues(Parcel parcel, ClassLoader loader) {
        int end = ParcelUtils.readHeader(parcel);
        Bundle values = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char) header == 1) {
                int size = ParcelUtils.readSize(parcel, header);
                int start = parcel.dataPosition();
                if (size != 0) {
                    values = parcel.readBundle(loader);
                    parcel.setDataPosition(start + size);
                }
            } else {
                ParcelUtils.skipUnknownField(parcel, header);
            }
        }
        ParcelUtils.finishHeader(parcel, end);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginHeader(dest, ParcelUtils.OBJECT_HEADER);
        ParcelWriter.writeBundle(dest, 1, values);
        ParcelWriter.finishHeader(dest, start);
    }
}
