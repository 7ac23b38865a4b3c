/*
 * Carries named location settings across processes as a Parcelable: the Bundle is held by
 * BundleParcel, and CREATOR rebuilds an instance from a parcel.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Location settings sent to the location service, as named values.
 */
public final class LocationConfig extends BundleParcel {

    public static final Parcelable.Creator<LocationConfig> CREATOR = new Parcelable.Creator<LocationConfig>() {
        @Override
        public LocationConfig createFromParcel(Parcel parcel) {
            // The class loader is passed so that values of app classes can be read back.
            return new LocationConfig(readValues(parcel, LocationConfig.class.getClassLoader()));
        }

        @Override
        public LocationConfig[] newArray(int size) {
            return new LocationConfig[size];
        }
    };

    public LocationConfig(Bundle values) {
        super(values);
    }
}
