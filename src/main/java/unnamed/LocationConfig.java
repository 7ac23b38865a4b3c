package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Location settings sent to the location service, as named values. Parcelled as tagged fields (1 values).
 */
public final class LocationConfig implements Parcelable {

    public static final Parcelable.Creator<LocationConfig> CREATOR = new Parcelable.Creator<LocationConfig>() {
        @Override
        public LocationConfig createFromParcel(Parcel parcel) {
            int end = ParcelUtils.readHeader(parcel);
            Bundle values = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                if ((char) header == 1) {
                    int size = ParcelUtils.readSize(parcel, header);
                    int start = parcel.dataPosition();
                    if (size != 0) {
                        values = parcel.readBundle(LocationConfig.class.getClassLoader());
                        parcel.setDataPosition(start + size);
                    }
                } else {
                    ParcelUtils.skipUnknownField(parcel, header);
                }
            }
            ParcelUtils.finishHeader(parcel, end);
            return new LocationConfig(values);
        }

        @Override
        public LocationConfig[] newArray(int size) {
            return new LocationConfig[size];
        }
    };

    /** The named values; never null. */
    public final Bundle values;

    public LocationConfig(Bundle values) {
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
