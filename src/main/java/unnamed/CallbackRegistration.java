package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Registration of a location callback: what the callback is to be told, as named values. Parcelled as tagged fields (1 values).
 */
public final class CallbackRegistration implements Parcelable {

    public static final Parcelable.Creator<CallbackRegistration> CREATOR = new Parcelable.Creator<CallbackRegistration>() {
        @Override
        public CallbackRegistration createFromParcel(Parcel parcel) {
            int end = ParcelUtils.readHeader(parcel);
            Bundle values = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                if ((char) header == 1) {
                    int size = ParcelUtils.readSize(parcel, header);
                    int start = parcel.dataPosition();
                    if (size != 0) {
                        values = parcel.readBundle(CallbackRegistration.class.getClassLoader());
                        parcel.setDataPosition(start + size);
                    }
                } else {
                    ParcelUtils.skipUnknownField(parcel, header);
                }
            }
            ParcelUtils.finishHeader(parcel, end);
            return new CallbackRegistration(values);
        }

        @Override
        public CallbackRegistration[] newArray(int size) {
            return new CallbackRegistration[size];
        }
    };

    /** The named values; never null. */
    public final Bundle values;

    public CallbackRegistration(Bundle values) {
        this.values = values != null ? values : new Bundle();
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
