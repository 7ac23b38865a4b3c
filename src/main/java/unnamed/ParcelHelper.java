package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes and reads optional parcelable arguments of binder calls: an int flag (0 for null, 1 when
 * present) followed by the value.
 */
public class ParcelHelper {

    protected ParcelHelper() {
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static <T extends Parcelable> T createTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }
}
